/*
 * Switches the view pager to the tab index held in the tapped view's Integer tag, skipping the
 * switch when that tab is already current.
 */
package com.zenvitra.huang;

import android.view.View;

final class TabClickListener2 implements View.OnClickListener {
	final HomePageFragment fragment;

	TabClickListener2(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		int i = ((Integer) v.getTag()).intValue();
		if (fragment.currentTab != i) {
			fragment.currentTab = i;
			fragment.viewPager.setCurrentItem(i);
		}
	}
}

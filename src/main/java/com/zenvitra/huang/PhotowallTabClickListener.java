/*
 * Tab click listener that reads the target page index from the clicked view's Integer tag and
 * moves the ViewPager only when that index differs from the current one.
 */
package com.zenvitra.huang;

import android.view.View;

// 分页标签点击监听器
final class PhotowallTabClickListener implements View.OnClickListener {
	final PhotowallFragment fragment;
	
	PhotowallTabClickListener(PhotowallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		int position = (Integer) v.getTag();		
		if (fragment.pageIndex != position) {
			fragment.pageIndex = position;
			fragment.viewPager.setCurrentItem(position);
		}		
	}
}

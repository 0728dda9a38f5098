/*
 * Retries the gift bag load from a tapped reload view: it shows the progress bar, hides the empty
 * layout, resets both page counters, then loads again.
 */
package com.zenvitra.huang;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final HomePageFragment fragment;

	ReloadClickListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		try {
			fragment.giftProgressBar.setVisibility(View.VISIBLE);
			fragment.noGoodLayout.setVisibility(View.GONE);
			HomePageFragment.resetGiftPageNo(fragment);
			HomePageFragment.resetGiftPageNoAlt(fragment);
			fragment.loadGiftbag();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Reloads the gift bag list each time the pull-to-refresh control reports a pull.
 */
package com.zenvitra.huang;

import com.zenvitra.pull.PullListener;

final class RefreshListener implements PullListener {
	final HomePageFragment fragment;

	RefreshListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPull() {
		fragment.loadGiftbag();
	}
}

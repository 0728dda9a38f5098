/*
 * Pull-to-refresh callback for OpenlistFragment1 that starts a data load through the fragment's
 * loadData.
 */
package com.zenvitra.huang;

import com.zenvitra.pull.PullListener;

// 列表下拉刷新监听器
final class OpenlistRefreshListener implements PullListener {
	final OpenlistFragment1 fragment;
	
	OpenlistRefreshListener(OpenlistFragment1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPull() {
		fragment.loadData();
	}
}

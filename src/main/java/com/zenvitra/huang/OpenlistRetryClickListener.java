package com.zenvitra.huang;

import android.view.View;

// 重试按键点击监听器
final class OpenlistRetryClickListener implements View.OnClickListener {
	final OpenlistFragment1 fragment;
	
	OpenlistRetryClickListener(OpenlistFragment1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		fragment.emptyLayout.setVisibility(View.GONE);
		// Both page cursors go back to 0, so a retry starts from the first page.
		OpenlistFragment1.resetNextPage(fragment);
		OpenlistFragment1.resetLastPage(fragment);
		fragment.loadData();
	}
}

/*
 * The listener must call finishLoadMore when done, or the view ignores touches.
 */
package com.zenvitra.huang.widget;

/**
 * Called by PullToRefreshView when its footer is pulled up past its height at the end.
 */
public interface OnLoadMoreListener {

	void onLoadMore();
}

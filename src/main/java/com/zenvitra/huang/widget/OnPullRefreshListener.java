/*
 * The listener must end with finishRefresh, which slides the header away.
 */
package com.zenvitra.huang.widget;

/**
 * Called by PullToRefreshView when its header is released past its height.
 */
public interface OnPullRefreshListener {

	void onPullRefresh();
}

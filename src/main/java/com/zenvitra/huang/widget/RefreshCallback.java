/*
 * Single no-argument hook that a widget calls to request a refresh.
 */
package com.zenvitra.huang.widget;

/**
 * Called by PullToRefreshListView when its header is released past its height.
 */
public interface RefreshCallback {

	void onRefresh();
}

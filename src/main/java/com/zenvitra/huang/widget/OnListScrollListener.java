/*
 * Receives the visible range and scroll-state changes, with totalItemCount left out.
 */
package com.zenvitra.huang.widget;

/**
 * Scroll events of a MultiColumnPullToRefreshListView.
 */
public interface OnListScrollListener {

	void onScroll(int firstVisibleItem, int visibleItemCount);

	void onScrollStateChanged(PLA_AbsListView view, int scrollState);
}

/*
 * Adds a second scroll listener to PullToRefreshListView. The parent stays registered as its own
 * OnScrollListener, and each event goes to the parent first, then to the optional
 * OnListScrollListener. The PLA_AbsListView methods are already provided by ListView itself.
 */
package com.zenvitra.huang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 照片墙的下拉刷新列表
 * A PullToRefreshListView (one column) that reports its scrolling to an OnListScrollListener.
 */
public class MultiColumnPullToRefreshListView extends PullToRefreshListView implements PLA_AbsListView {

	private OnListScrollListener listScrollListener;

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(OnListScrollListener listener) {
		listScrollListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// super must run first, so the parent keeps firstItemIndex current for the pull gesture.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (listScrollListener != null) {
			listScrollListener.onScroll(firstVisibleItem, visibleItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (listScrollListener != null) {
			// Passes this list rather than the AbsListView argument, so the listener receives it
			// as a PLA_AbsListView.
			listScrollListener.onScrollStateChanged(this, scrollState);
		}
	}
}

/*
 * Exposes the two ListView position queries a scroll listener needs, without the full list type.
 */
package com.zenvitra.huang.widget;

import android.view.View;

/**
 * The list an OnListScrollListener is told about (MultiColumnPullToRefreshListView).
 */
public interface PLA_AbsListView {

	int getLastVisiblePosition();

	int getPositionForView(View view);
}

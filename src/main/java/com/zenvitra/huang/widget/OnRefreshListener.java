package com.zenvitra.huang.widget;

/**
 * The photo wall's name for RefreshCallback, passed to MultiColumnPullToRefreshListView.
 */
public interface OnRefreshListener extends RefreshCallback {
}

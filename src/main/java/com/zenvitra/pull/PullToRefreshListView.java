/*
 * List form of the pull layout: the base constructor calls createRefreshableView once, and it
 * returns an InternalListView given this layout, the context and the XML attributes.
 */
package com.zenvitra.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载的列表
 * Pull-to-refresh wrapper around an InternalListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalListView(this, context, attrs);
	}
}

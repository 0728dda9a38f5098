/*
 * Grid form of the pull layout: the base constructor calls createRefreshableView once, and it
 * returns an InternalGridView given this layout, the context and the XML attributes.
 */
package com.zenvitra.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 下拉刷新、上拉加载的网格
 * Pull-to-refresh wrapper around an InternalGridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalGridView(this, context, attrs);
	}
}

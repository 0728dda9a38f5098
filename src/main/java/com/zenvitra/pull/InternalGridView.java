/*
 * A GridView that passes empty-view assignment to its owning PullToRefreshGridView through
 * applyEmptyView. setEmptyViewDirect still reaches the stock GridView behaviour.
 */
package com.zenvitra.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

/**
 * 内部的grid对象
 * 基于系统的grid重写的grid外套
 */
final class InternalGridView extends GridView implements EmptyViewHost  {

	final PullToRefreshGridView parent;
	
	public InternalGridView(
			PullToRefreshGridView parent,
			Context context, AttributeSet attrs) {
		super(context, attrs);
		this.parent = parent;
	}

	/** {@inheritDoc} */
	@Override
	public void setEmptyViewDirect(View v) {
		super.setEmptyView(v);
	}
	
	/** {@inheritDoc} */
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// View declares this method protected; overriding it as public lets code outside the view
		// hierarchy read the context-menu info.
		return super.getContextMenuInfo();
	}
	
	/**
	 * 重写添加无数据视图的方法
	 */
	@Override
	public void setEmptyView(View v)
	{
		parent.applyEmptyView(v);
	}
}

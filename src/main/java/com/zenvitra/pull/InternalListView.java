/*
 * A ListView that passes empty-view assignment to its owning PullToRefreshListView through
 * applyEmptyView. setEmptyViewDirect still reaches the stock ListView behaviour.
 */
package com.zenvitra.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

/**
 * 内部的list对象
 * 基于系统的list重写的list外套
 */
final class InternalListView extends ListView implements EmptyViewHost  {

	final PullToRefreshListView parent;
	
	public InternalListView(
			PullToRefreshListView parent,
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

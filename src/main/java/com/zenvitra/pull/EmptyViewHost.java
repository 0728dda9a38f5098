package com.zenvitra.pull;

import android.view.View;

/**
 * 内部列表的无数据视图入口
 * Implemented by the inner list/grid so the pull widget can still reach their own setEmptyView.
 */
interface EmptyViewHost {

	/**
	 * Sets the empty view on the inner AdapterView itself, past its overridden setEmptyView.
	 */
	void setEmptyViewDirect(View v);
}

package com.zenvitra.huang;

/**
 * Callbacks for the end of a refresh and of a load-more.
 */
public interface ListRefreshCallback {

	public void onRefreshComplete();

	public void onLoadMoreComplete();
}

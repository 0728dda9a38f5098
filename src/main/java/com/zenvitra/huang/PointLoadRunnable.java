/*
 * Requests the next goods page for load-more, computed as pageNumber / 6; e.g. 12 loaded items
 * requests page 2. It skips the load once lastPage is set and ends the refresh view's load-more
 * state in both cases.
 */
package com.zenvitra.huang;

final class PointLoadRunnable implements Runnable {

	final PointGoods pointGoods;
	
	PointLoadRunnable(PointGoods pointGoods) {
		this.pointGoods = pointGoods;
	}
	
	@Override
	public final void run() {
		int page = pointGoods.pageNumber/6;
		System.out.println(page);
		if(!pointGoods.lastPage)
			pointGoods.loadGoods(page, false);
		pointGoods.refreshView.finishLoadMore();
	}
}

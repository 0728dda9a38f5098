/*
 * Calls SearchActivity.search whenever the pull list reports a pull.
 */
package com.zenvitra.huang;

import com.zenvitra.pull.PullListener;

final class SearchRefreshListener implements PullListener {
	final SearchActivity searchActivity;
	
	SearchRefreshListener(SearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}
	
	@Override
	public final void onPull() {
		searchActivity.search();
	}
}

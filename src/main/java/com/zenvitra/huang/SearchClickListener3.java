/*
 * Runs SearchActivity.search when the attached view is clicked.
 */
package com.zenvitra.huang;

import android.view.View;

final class SearchClickListener3 implements View.OnClickListener {

	final SearchActivity searchActivity;
	
	SearchClickListener3(SearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}
	
	@Override
	public final void onClick(View v) {
		searchActivity.search();
	}
}

/*
 * Opens GameDetail for the tapped search result, passing its gameId, gameName and iconUrl as the
 * extras "gameId", "gameName" and "icoUrl". The click position indexes results directly, so the
 * list's positions must line up with that collection.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener{

	final SearchActivity searchActivity;
		
	SearchItemClickListener(SearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		Intent intent = new Intent();
		intent.setClass(searchActivity, GameDetail.class);
		intent.putExtra("gameId", searchActivity.results.get(position).gameId);
		intent.putExtra("gameName", searchActivity.results.get(position).gameName);
		intent.putExtra("icoUrl", searchActivity.results.get(position).iconUrl);
		searchActivity.startActivity(intent);
	}
}

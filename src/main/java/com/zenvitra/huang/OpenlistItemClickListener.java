/*
 * Opens GameDetail for a tapped row of OpenlistFragment1, passing the row's game id, name and icon
 * URL as extras.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 列表项点击监听器
final class OpenlistItemClickListener implements AdapterView.OnItemClickListener {
	final OpenlistFragment1 fragment;
	
	OpenlistItemClickListener(OpenlistFragment1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is used directly as the index into fragment.list.
		String gameId = fragment.list.get(position).gameId;
		String gameName = fragment.list.get(position).gameName;
		String icoUrl=fragment.list.get(position).iconUrl;
		
		fragment.intent = new Intent();
		fragment.intent.putExtra("gameId", gameId);
		fragment.intent.putExtra("gameName", gameName);
        // The icon URL travels under the key icoUrl, not iconUrl.
        fragment.intent.putExtra("icoUrl", icoUrl);
		fragment.intent.setClass(fragment.activity, GameDetail.class);
		fragment.startActivity(fragment.intent);
		
	}
}

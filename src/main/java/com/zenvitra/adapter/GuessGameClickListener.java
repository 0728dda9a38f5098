/*
 * Opens GameDetail for the game at a fixed position in the owning adapter's list, passing its id,
 * name and icon URL as the gameId, gameName and icoUrl extras. The entry is read when tapped, and
 * icoUrl carries the stored URL without the adapter's display prefix.
 */
package com.zenvitra.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvitra.config.GameEntry;
import com.zenvitra.huang.GameDetail;

final class GuessGameClickListener implements View.OnClickListener {
	private final int position;
	final GuessGameAdapter owner;

	GuessGameClickListener(GuessGameAdapter adapter, int position) {
		this.owner = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.context, GameDetail.class);
		intent.putExtra("gameId",
				((GameEntry) owner.games.get(position)).gameId);
		intent.putExtra("gameName",
				((GameEntry) owner.games.get(position)).name);
		intent.putExtra("icoUrl",
				((GameEntry) owner.games.get(position)).iconUrl);
		owner.context.startActivity(intent);
	}
}

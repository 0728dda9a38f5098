/*
 * Builds the intent in the activity's intent field before starting it, so afterwards that field
 * holds the last comment intent.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

/**
 * Opens CommentActivity for the game on screen, passing gameId and gameName.
 */
final class CommentClickListener implements View.OnClickListener {
	final GameDetail gameDetail;

	CommentClickListener(GameDetail detail) {
		this.gameDetail = detail;
	}

	@Override
	public final void onClick(View view) {
		// gameId and gameName are read at click time, so the values GameDetailLoader stored last
		// are the ones sent.
		this.gameDetail.intent = new Intent();
		this.gameDetail.intent.putExtra("gameId", this.gameDetail.gameId);
		this.gameDetail.intent.putExtra("gameName", this.gameDetail.gameName);
		this.gameDetail.intent.setClass(this.gameDetail, CommentActivity.class);
		this.gameDetail.startActivity(this.gameDetail.intent);
	}
}

/*
 * Handles the score help screen's title buttons: back finishes ScoreHelpActivity, search opens
 * SearchActivity, and any other view id is ignored.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.app.R;

final class ScoreHelpClickListener implements View.OnClickListener {

	final ScoreHelpActivity scoreHelpActivity;
	
	ScoreHelpClickListener(ScoreHelpActivity helpActivity) {
		this.scoreHelpActivity = helpActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			scoreHelpActivity.finish();
			break;
		case R.id.search:
			intent = new Intent(scoreHelpActivity, SearchActivity.class);
			scoreHelpActivity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}

/*
 * Handles the score task screen's buttons. Help opens QuestionHelpActivity, back finishes
 * ScoreTaskActivity, and other view ids fall through the switch with no action.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.app.R;

final class ScoreTaskClickListener implements View.OnClickListener{

	final ScoreTaskActivity scoreTaskActivity;
	
	ScoreTaskClickListener(ScoreTaskActivity scoreTaskActivity) {
		this.scoreTaskActivity = scoreTaskActivity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.help:
			intent = new Intent(scoreTaskActivity, QuestionHelpActivity.class);
			scoreTaskActivity.startActivity(intent);
			break;
		case R.id.back:
			scoreTaskActivity.finish();
			break;
		}
	}
	
}

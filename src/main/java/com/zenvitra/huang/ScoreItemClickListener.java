/*
 * Receives taps on rows of the score task list and takes no action for any position.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.AdapterView;

final class ScoreItemClickListener implements AdapterView.OnItemClickListener {

	final ScoreTaskActivity scoreTaskActivity;
	
	ScoreItemClickListener(ScoreTaskActivity scoreTaskActivity) {
		this.scoreTaskActivity = scoreTaskActivity;
		
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}

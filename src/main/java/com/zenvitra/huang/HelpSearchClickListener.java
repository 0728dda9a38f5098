/*
 * Opens SearchActivity from the question help screen with an explicit intent that carries no
 * extras, leaving the help screen underneath it.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class HelpSearchClickListener implements View.OnClickListener {

	final QuestionHelpActivity questionHelpActivity;
	
	HelpSearchClickListener(QuestionHelpActivity questionHelpActivity) {
		this.questionHelpActivity = questionHelpActivity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(questionHelpActivity, SearchActivity.class);
		questionHelpActivity.startActivity(intent);
	}
}

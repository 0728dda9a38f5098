/*
 * Finishes the question help activity when the attached view is clicked.
 */
package com.zenvitra.huang;

import android.view.View;

final class HelpBackClickListener implements View.OnClickListener{

	final QuestionHelpActivity questionHelpActivity;
	
	HelpBackClickListener(QuestionHelpActivity questionHelpActivity) {
		this.questionHelpActivity = questionHelpActivity;
	}
	
	@Override
	public final void onClick(View v) {
		questionHelpActivity.finish();
	}
}

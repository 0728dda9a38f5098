/*
 * Hides the help screen's progress bar once the WebView reports that a page has finished loading;
 * the other WebViewClient callbacks keep their default behaviour.
 */
package com.zenvitra.huang;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient{
	final QuestionHelpActivity questionHelpActivity;
	
	HelpWebViewClient(QuestionHelpActivity questionHelpActivity) {
		this.questionHelpActivity = questionHelpActivity;
	}
	
	public final void onPageFinished(final WebView view, final String url) {
		questionHelpActivity.progressBar.setVisibility(View.GONE);
	}
}

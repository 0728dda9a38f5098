/*
 * Hides the news activity's progress bar once a page finishes loading, and turns on JavaScript in
 * the WebView's settings each time a page finishes.
 */
package com.zenvitra.huang;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NewsWebViewClient extends WebViewClient {
	final NewsActivity activity;

	NewsWebViewClient(
			final NewsActivity mp) {
		activity = mp;
	}

	@Override
	public final void onPageFinished(final WebView webView, final String url) {
		super.onPageFinished(webView, url);
		webView.getSettings().setJavaScriptEnabled(true);
		activity.progressBar.setVisibility(View.GONE);
	}
}

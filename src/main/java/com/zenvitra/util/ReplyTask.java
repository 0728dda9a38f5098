/*
 * Base class for one-shot GET requests whose reply body reaches a subclass on the UI thread.
 */
package com.zenvitra.util;

import android.os.AsyncTask;

/**
 * GETs the url given to execute off the UI thread and hands the body ("" when the request fails)
 * to onPostExecute, which a subclass overrides to show the reply on the UI thread.
 */
public abstract class ReplyTask extends AsyncTask<String, Void, String> {
	@Override
	protected final String doInBackground(String... url) {
		// Only the first argument is fetched.
		return Tool.streamToString(Tool.openGetStream(url[0]));
	}
}

package com.zenvitra.huang;

import android.os.AsyncTask;
import android.view.View;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

/**
 * 版本检查线程
 *
 */
final class VersionCheckTask extends AsyncTask {
	final UpdateApp app;

	VersionCheckTask(UpdateApp updateApp) {
		this.app = updateApp;
	}

	private Void fetchLatestVersion() {
		try {
			// On failure, or a reply whose first token is not a number (as a failed read's ""),
			// downloadUrl keeps its previous value, which may be null.
			String reply = Tool.streamToString(Tool.openGetStream(UrlConfig.versionUrl));
			Double.valueOf(reply.split(" ")[0]);
			app.downloadUrl = reply;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return this.fetchLatestVersion();
	}

	@Override
	protected final void onPostExecute(Object results) {
		super.onPostExecute((Void) results);
		app.progressBar.setVisibility(View.GONE);
		// Only the first space-separated token is compared as a number: one above the app's own
		// version (UrlConfig.appVersion) asks for an update, any other reports current.
		if ((app.downloadUrl != null)
				&& (Double.valueOf(app.downloadUrl.split(" ")[0]) > Double
						.valueOf(UrlConfig.appVersion))) {
			app.updateText.setText("请更新最新版本");
		} else {
			app.updateText.setText("当前版本为最新版本");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		app.updateText.setText("");
		app.progressBar.setVisibility(View.VISIBLE);
	}
}

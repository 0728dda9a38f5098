/*
 * Fetches the user info through the activity's userRepository and stores it in UrlConfig.userInfo.
 * It then sends message what=1, arg1=0 to the welcome screen's handler. In SplashHandler, these
 * values schedule the move to the main screen.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;

import java.util.Map;

/**
 * 获取配置信息
 *
 */
final class FetchConfigRunnable implements Runnable {
	private final String url;
	private final Map params;
	final WelcomeActivity activity;

	FetchConfigRunnable(WelcomeActivity welcomeActivity,
			String url, Map params) {
		this.activity = welcomeActivity;
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		UrlConfig.userInfo = activity.userRepository.getUserInfo(
				activity, url, params, "UTF-8", true);
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 0;
		// Sent only after the fetch returns, so any delay the splash adds counts from the moment
		// the data arrives.
		activity.handler.sendMessage(msg);
	}
}

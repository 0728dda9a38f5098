/*
 * Fetches the user info into UrlConfig.userInfo the same way FetchConfigRunnable does, but sends
 * no message afterwards, so finishing it never starts the move to the main screen.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;

import java.util.Map;

/**
 * 静默获取配置信息
 *
 */
final class FetchConfigSilentRunnable implements Runnable {
	private final String url;
	private final Map params;
	final WelcomeActivity activity;

	FetchConfigSilentRunnable(WelcomeActivity welcomeActivity,
			String url, Map params) {
		this.activity = welcomeActivity;
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		UrlConfig.userInfo = activity.userRepository.getUserInfo(
				activity, url, params, "UTF-8", true);
	}
}

package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

/**
 * Checks the password before a FeeExActivity exchange. The reply goes to payHandler as message 1
 * (right), 2 (wrong password) or 0 (any other reply).
 */
final class FeeExSignedThread extends Thread {
	final FeeExActivity activity;
	private final String password;
	private final String key;

	FeeExSignedThread(FeeExActivity activity, String password, String key) {
		this.activity = activity;
		this.password = password;
		this.key = key;
	}

	@Override
	public final void run() {
		String result = Tool.streamToString(Tool.openGetStream(UrlConfig.loginUrl + UrlConfig.appId
				+ "&password=" + this.password + "&key=" + this.key));
		if (result.equals("1"))
			this.activity.payHandler.sendEmptyMessage(1);
		else if (result.equals("2"))
			this.activity.payHandler.sendEmptyMessage(2);
		else
			this.activity.payHandler.sendEmptyMessage(0);
	}
}

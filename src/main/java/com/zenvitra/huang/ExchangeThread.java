package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;

import java.io.InputStream;

/**
 * Checks the password before a phone fee exchange. The reply goes to dataHandler as message 1
 * (right), 2 (wrong password) or 0 (any other reply).
 */
final class ExchangeThread extends Thread {
	final ExchangeActivity activity;
	private final String password;
	private final String key;

	ExchangeThread(ExchangeActivity activity, String password, String key) {
		this.activity = activity;
		this.password = password;
		this.key = key;
	}

	@Override
	public final void run() {
		try {
			InputStream is = com.zenvitra.util.Tool.openGetStream(UrlConfig.loginUrl
					+ UrlConfig.appId
					+ "&password="
					+ this.password
					+ "&key=" + this.key);
			String result = com.zenvitra.util.Tool.streamToString(is);

			System.out.println("login result:" + result);
			if (result.equals("2"))
				this.activity.dataHandler.sendEmptyMessage(2);
			else if (result.equals("1"))
				this.activity.dataHandler.sendEmptyMessage(1);
			else
				this.activity.dataHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

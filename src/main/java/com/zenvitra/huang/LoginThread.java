/*
 * Worker thread that posts the password as a UTF-8 form to loginUrl with the device id and the
 * caller's key. It turns the reply text into an empty message for the handler it was given.
 */
package com.zenvitra.huang;

import android.os.Handler;

import com.zenvitra.config.UrlConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the password; the reply goes to the handler as message 1 (right), 2 (wrong password) or
 * 0 (any other reply).
 */
final class LoginThread extends Thread {
	final Handler handler;
	private final String password;
	private final String key;

	LoginThread(Handler handler, String password, String key) {
		this.handler = handler;
		this.password = password;
		this.key = key;
	}

	@Override
	public final void run() {
		try {
			// The password goes in the form body, not in the URL.
			Map<String, String> params = new HashMap<String, String>();
			params.put("password", this.password);
			InputStream is = com.zenvitra.util.Tool.postForm(UrlConfig.loginUrl
					+ UrlConfig.deviceId
					+ "&key=" + this.key, params, "UTF-8");
			String result = com.zenvitra.util.Tool.streamToString(is);

			System.out.println("login result:" + result);
			// The reply must equal "1" or "2" exactly. Any other text, including surrounding
			// whitespace, is sent as 0. An exception sends no message at all, so the handler never
			// hears back.
			if (result.equals("2"))
				this.handler.sendEmptyMessage(2);
			else if (result.equals("1"))
				this.handler.sendEmptyMessage(1);
			else
				this.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

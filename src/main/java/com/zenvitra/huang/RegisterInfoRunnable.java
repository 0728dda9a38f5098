/*
 * Sends a GET request to the given URL and sets UrlConfig.loginFlag from the reply. Request and
 * reply are printed to standard output, and errors are printed and logged without being rethrown.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.InputStream;

/**
 * 获取注册信息
 *
 */
final class RegisterInfoRunnable implements Runnable {
	final WelcomeActivity activity;
	/**
	 * The full request URL, query included, is passed in ready to send.
	 */
	private final String queryString;

	RegisterInfoRunnable(WelcomeActivity welcomeActivity, String url) {
		this.activity = welcomeActivity;
		this.queryString = url;
	}

	@Override
	public final void run() {
		try {
			InputStream stream = Tool.openGetStream(queryString);
			String results = Tool.streamToString(stream);
			System.out.println(queryString);
			System.out.println(results);
			// A reply of "2" clears loginFlag and "1" sets it. Any other reply, a null one or an
			// exception leaves the flag as it was.
			if ((results != null)) {
				if (results.equals("2")) {
					UrlConfig.loginFlag = false;
				} else if ("1".equals(results)) {
					UrlConfig.loginFlag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("getregisterinfo....." + e.toString());
		}
	}
}

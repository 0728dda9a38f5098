/*
 * Background login for ModifyInfoActivity. It posts the password as a form field, with the device
 * id and key in the query string, and hands the response text to infoHandler as message what 4.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

final class LoginThread2 extends Thread {

	final ModifyInfoActivity activity;
	private final String key;
	private final String password;

	LoginThread2(ModifyInfoActivity modifyinfoactivity, String password, String key) {
		activity = modifyinfoactivity;
		this.password = password;
		this.key = key;
	}

	public final void run() {
		String result;
		Message message;
		try {
			// The password goes in the form body, not in the URL.
			Map<String, String> params = new HashMap<String, String>();
			params.put("password", password);
			result = Tool.streamToString(Tool.postForm(UrlConfig.loginUrl + UrlConfig.deviceId
					+ "&key=" + URLEncoder.encode(key, "gb2312"), params, "UTF-8"));
			System.out.println("login result:" + result);
			message = new Message();
			message.what = 4;
			message.obj = result;
			activity.infoHandler.sendMessage(message);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}

/*
 * Runnable that posts the registration form to the prepared URL as UTF-8. It sends the reply text
 * to the activity's registerHandler as message 1. On an exception the error is only printed and
 * logged and no message is sent, so the register dialog stays open.
 */
package com.zenvitra.huang;

import android.os.Message;

import java.io.InputStream;
import java.util.Map;

final class RegisterTask implements Runnable {
	final RegisterClickListener2 listener;
	private final String url;
	private final Map<String, String> params;

	RegisterTask(RegisterClickListener2 listener, String url, Map<String, String> params) {
		this.listener = listener;
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		try {
			InputStream is = com.zenvitra.util.Tool.postForm(this.url, this.params, "UTF-8");
			String result = com.zenvitra.util.Tool.streamToString(is);

			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			System.out.println(result);
			this.listener.activity.registerHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			com.zenvitra.util.Logger.log("register....." + e.toString());
		}
	}
}

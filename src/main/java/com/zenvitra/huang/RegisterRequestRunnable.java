/*
 * Posts the registration form on a background thread and forwards the reply string to the
 * activity's registerHandler as code 1, reaching the activity through the listener.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.InputStream;
import java.util.Map;

/** 这个Runnable请求注册. */
final class RegisterRequestRunnable implements Runnable {
	private final String requestUrl;
	private final Map<String, String> params;
	final RegisterClickListener3 registerListener;

	RegisterRequestRunnable(final RegisterClickListener3 listener,
			final String url, final Map<String, String> params) {
		registerListener = listener;
		requestUrl = url;
		this.params = params;
	}

	@Override
	public final void run() {
		try {
			final InputStream stream = Tool
					.postForm(requestUrl, params, "UTF-8");
			final String result = Tool.streamToString(stream);
			final Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			System.out.println(result);
			registerListener.activity.registerHandler
					.sendMessage(msg);
		} catch (final Exception e) {
			// On failure the error is logged and no message is sent, so the register dialog stays
			// open.
			e.printStackTrace();
			Logger.log("register....." + e.toString());
		}
	}
}

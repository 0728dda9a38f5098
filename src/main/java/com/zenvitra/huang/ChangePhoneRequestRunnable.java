/*
 * Posts the change-phone form off the UI thread and hands the server's reply string to the
 * activity's infoHandler under code 2.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.util.Tool;

import java.io.InputStream;
import java.util.Map;

/**
 * 这个Runnable请求修改手机号.
 * 
 * @see #requestUrl 请求URL
 * @see #params the form fields posted to it
 */
final class ChangePhoneRequestRunnable implements Runnable {
	private final String requestUrl;
	private final Map<String, String> params;
	final ChangePhoneClickListener changePhoneListener;

	ChangePhoneRequestRunnable(
			final ChangePhoneClickListener lis, final String url, final Map<String, String> params) {
		changePhoneListener = lis;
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
			msg.what = 2;
			msg.obj = result;
			// The handler is reached through the listener's activity, and
			// ModifyInfoResultHandler's code-2 branch casts obj to String.
			changePhoneListener.activity.infoHandler.sendMessage(msg);
		} catch (final Exception e) {
			// On any failure no message is sent, so the handler is never told.
			e.printStackTrace();
		}
	}
}

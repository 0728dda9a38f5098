package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.util.Tool;

import java.io.InputStream;

/**
 * 这个Runnable请求修改手机号.
 * 
 * @see #requestUrl 请求URL
 */
final class ChangePhoneRequestRunnable implements Runnable {
	private final String requestUrl;
	final ChangePhoneClickListener changePhoneListener;

	ChangePhoneRequestRunnable(
			final ChangePhoneClickListener lis, final String url) {
		changePhoneListener = lis;
		requestUrl = url;
	}

	@Override
	public final void run() {
		try {
			final InputStream stream = Tool
					.openGetStream(requestUrl);
			final String result = Tool.streamToString(stream);
			final Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			changePhoneListener.activity.infoHandler.sendMessage(msg);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}

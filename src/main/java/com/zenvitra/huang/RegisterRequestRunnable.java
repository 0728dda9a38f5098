package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.InputStream;

/** 这个Runnable请求注册. */
final class RegisterRequestRunnable implements Runnable {
	private final String requestUrl;
	final RegisterClickListener3 registerListener;

	RegisterRequestRunnable(final RegisterClickListener3 lis,
			final String url) {
		registerListener = lis;
		requestUrl = url;
	}

	@Override
	public final void run() {
		try {
			final InputStream stream = Tool
					.openGetStream(requestUrl);
			final String result = Tool.streamToString(stream);
			final Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			System.out.println(result);
			registerListener.activity.nickHandler
					.sendMessage(msg);
		} catch (final Exception e) {
			e.printStackTrace();
			Logger.log("register....." + e.toString());
		}
	}
}

package com.zenvitra.huang;

import android.os.Message;

import java.io.InputStream;

/**
 * Sends the register request of ExchangeActivity; the reply goes to loadHandler as message 1.
 */
final class ExchangeRegisterTask implements Runnable {
	final RegisterClickListener outer;
	private final String url;

	ExchangeRegisterTask(RegisterClickListener outer, String url) {
		this.outer = outer;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			InputStream is = com.zenvitra.util.Tool.openGetStream(this.url);
			String result = com.zenvitra.util.Tool.streamToString(is);

			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			this.outer.activity.loadHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			com.zenvitra.util.Logger.log("register....." + e.toString());
		}
	}
}

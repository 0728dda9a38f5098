package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;

import java.io.InputStream;

final class LoginThread extends Thread {
	final GoodsExchangeActivity activity;
	private final String password;
	private final String key;

	LoginThread(GoodsExchangeActivity activity, String password, String key) {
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
				this.activity.resultHandler.sendEmptyMessage(2);
			else if (result.equals("1"))
				this.activity.resultHandler.sendEmptyMessage(1);
			else
				this.activity.resultHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

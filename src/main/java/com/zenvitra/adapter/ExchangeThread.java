/*
 * Claims one gift for this device on a background thread and posts the result to the adapter's
 * handler: what 1 with the row position in arg1 when the reply is exactly "1", otherwise an empty
 * what 2.
 */
package com.zenvitra.adapter;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

final class ExchangeThread extends Thread {
	final GiftAdapter2 adapter;
	
	public ExchangeThread(GiftAdapter2 adapter, String gid, int position) {
		super();
		this.adapter = adapter;
		this.gid = gid;
		this.position = position;
	}

	private String gid;
	private int position;

	public void run() {
		String back = Tool.streamToString(Tool.openGetStream(UrlConfig.takeNumberUrl + UrlConfig.deviceId + "&gid=" + gid));
		if (back.equals("1")) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = position;
			adapter.handler.sendMessage(msg);
		} else {
			adapter.handler.sendEmptyMessage(2);
		}
	}
}

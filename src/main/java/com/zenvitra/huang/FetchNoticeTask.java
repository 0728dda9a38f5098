/*
 * Reads the text at UrlConfig.noticeUrl and sends it to the activity's handler as message 5, with
 * the reply in obj.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

/**
 * 网络可用时获取服务器信息，以消息5发送给界面
 *
 */
final class FetchNoticeTask implements Runnable {
	final TheActivity activity;

	FetchNoticeTask(TheActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void run() {
		// Without a network connection, nothing is fetched and no message is sent.
		if (Tool.isNetworkConnected(activity)) {
			String response = Tool
					.streamToString(Tool
							.openGetStream(UrlConfig.noticeUrl));
			Message msg = new Message();
			msg.what = 5;
			msg.obj = response;
			activity.handler.sendMessage(msg);
		}
	}
}

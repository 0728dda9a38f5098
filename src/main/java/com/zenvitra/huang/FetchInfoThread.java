/*
 * Background thread that fetches the user info for this device id and delivers the response text
 * to ModifyInfoActivity's infoHandler as message what 5. Failures are only printed.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

final class FetchInfoThread extends Thread {

	final ModifyInfoActivity activity;

	FetchInfoThread(ModifyInfoActivity modifyinfoactivity) {
		activity = modifyinfoactivity;
	}

	public final void run() {
		String url = UrlConfig.userInfoUrl + UrlConfig.deviceId;
		try {
			Message message = new Message();
			message.what = 5;
			message.obj = Tool.streamToString(Tool.openGetStream(url));
			activity.infoHandler.sendMessage(message);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}
}

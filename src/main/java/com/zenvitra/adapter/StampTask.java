/*
 * Sends a stamp vote for the controller's photo, using the same vote URL as praise but with
 * type=0. It posts the raw reply as what 3. On failure it only logs, so nothing is posted to the
 * handler.
 */
package com.zenvitra.adapter;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

/**
 * 踩任务
 */
final class StampTask implements Runnable {
	private final StampClickListener owner;

	StampTask(final StampClickListener owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			String contentId = owner.owner.photoId;
			String urlContent = UrlConfig.voteUrl + contentId + "&mac=" + UrlConfig.deviceId + "&type=0";
			String jsonContent = Tool.streamToString(Tool.openGetStream(urlContent));
			Message msg = new Message();
			// 踩的请求结果
			msg.what = 3;
			msg.obj = jsonContent;
			owner.owner.messageHandler.sendMessage(msg);
		} catch (Exception e) {
			Logger.log("Viewholder...stampButton.." + e.toString());
		}
	}
}

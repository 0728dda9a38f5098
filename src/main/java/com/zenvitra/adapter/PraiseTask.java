/*
 * Sends a praise vote (type=1) for the controller's photo. It posts the raw reply as what 2, the
 * code DetailHandler treats as a praise reply. A failed request is only logged, and no message is
 * sent.
 */
package com.zenvitra.adapter;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

/**
 * 赞任务
 */
final class PraiseTask implements Runnable {

	private final PraiseButtonClickListener owner;

	PraiseTask(final PraiseButtonClickListener owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			String contentId = owner.controller.photoId;
			String urlContent = UrlConfig.voteUrl + contentId + "&mac=" + UrlConfig.deviceId + "&type=1";
			String jsonContent = Tool.streamToString(Tool.openGetStream(urlContent));
			Message msg = new Message();
			// 赞的请求结果
			msg.what = 2;
			msg.obj = jsonContent;
			owner.controller.messageHandler.sendMessage(msg);
		} catch (Exception e) {
			Logger.log("Viewholder..praiseButton..." + e.toString());
		}
	}
}

package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.net.URLEncoder;

final class CommentSubmitThread extends Thread {

	private final String comment;
	final CommentSendListener submitListener;

	CommentSubmitThread(CommentSendListener commentsendlistener, String s) {
		submitListener = commentsendlistener;
		comment = s;
	}

	public final void run() {
		Message message;
		message = new Message();
		try {
			String url = (new StringBuilder(String.valueOf(UrlConfig.speakUrl)))
					.append(UrlConfig.deviceId).append("&message=")
					.append(URLEncoder.encode(comment, "gb2312"))
					.append("&id=")
					.append(submitListener.dialog.imageList.getPhotos().get(submitListener.dialog.currentIndex).id)
					.append("&type=1").toString();
			String result = Tool.streamToString(Tool.openGetStream(url));
			message.what = 1;
			message.obj = result;
			submitListener.dialog.dialogHandler.sendMessage(message);
		} catch (Exception exception) {
			Logger.log((new StringBuilder("ImageDialog...comment...")).append(
					exception.toString()).toString());
		}
	}
}

/*
 * Background GET that posts a comment on the photo shown in ImageDialog. It passes the server's
 * reply to the dialog handler as message what 1.
 */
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
			// The comment is URL-encoded as GB2312. The photo id comes from the list entry at
			// currentIndex, read when the thread runs rather than when it was created.
			String url = UrlConfig.speakUrl
					+ UrlConfig.deviceId + "&message="
					+ URLEncoder.encode(comment, "gb2312")
					+ "&id="
					+ submitListener.dialog.imageList.getPhotos().get(submitListener.dialog.currentIndex).id
					+ "&type=1";
			String result = Tool.streamToString(Tool.openGetStream(url));
			message.what = 1;
			message.obj = result;
			submitListener.dialog.dialogHandler.sendMessage(message);
		} catch (Exception exception) {
			Logger.log("ImageDialog...comment..." + exception.toString());
		}
	}
}

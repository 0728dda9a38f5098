/*
 * Sends the prebuilt nickname-change GET request on a background thread and posts the reply string
 * to infoHandler under code 1, where ModifyInfoResultHandler checks for "1".
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.InputStream;

final class ModifyNickNameRunnable implements Runnable {

	private final String requestUrl;
	final ModifyInfoActivity activity;

	ModifyNickNameRunnable(final ModifyInfoActivity mp,
			final String url) {
		activity = mp;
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
			System.out.println(requestUrl);
			System.out.println(result);
			activity.infoHandler.sendMessage(msg);
		} catch (final Exception e) {
			// Failures are logged and no message is posted, so the nickname input stays unlocked.
			e.printStackTrace();
			Logger.log("modyfyNickName....." + e.toString());
		}
	}
}

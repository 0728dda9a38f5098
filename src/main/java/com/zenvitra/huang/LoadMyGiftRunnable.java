/*
 * Fetches the device's gift list on a background thread, refills the activity's giftItems and
 * sends the parsed sum to dataHandler as code 1.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.io.InputStream;

/** 这个Runnable加载礼包数据. */
final class LoadMyGiftRunnable implements Runnable {
	final MyGiftbagActivity activity;

	LoadMyGiftRunnable(
			final MyGiftbagActivity mp) {
		activity = mp;
	}

	@Override
	public final void run() {
		try {
			final InputStream stream = Tool
					.openGetStream(UrlConfig.myGiftUrl
							+ UrlConfig.deviceId);
			final String result = Tool.streamToString(stream);
			// A null reply or "0" leaves the current list untouched and sends nothing.
			if (result != null && !result.equals("0")) {
				// Cleared first so a reload replaces the list rather than appending to it;
				// MyGiftbagHandler refreshes the adapter once code 1 arrives.
				activity.giftItems.clear();
				if (Tool.parseMyGifts(result, "mygift") != null) {
					activity.giftItems.addAll(Tool.parseMyGifts(result,
							"mygift"));
				}
				final String mySum = Tool.parseGiftSum(result);
				final Message msg = new Message();
				msg.what = 1;
				msg.obj = mySum;
				activity.dataHandler.sendMessage(msg);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Runs on the UI thread to show the gift data loaded by LoadMyGiftRunnable: code 1 refreshes the
 * list adapter and shows the sum string in sumText.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

final class MyGiftbagHandler extends Handler {
	final MyGiftbagActivity activity;

	MyGiftbagHandler(
			final MyGiftbagActivity mp) {
		activity = mp;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.giftAdapter.notifyDataSetChanged();
			activity.sumText.setText((String) msg.obj);
			break;
		}
	}
}

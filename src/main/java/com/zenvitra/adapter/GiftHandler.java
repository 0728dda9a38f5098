package com.zenvitra.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvitra.huang.model.GiftInfo;

/**
 * Handles claim results from ExchangeThread on the adapter's UI thread: what 1 is success with the
 * row position in arg1, what 2 is failure.
 */
final class GiftHandler extends Handler {
	final GiftAdapter2 adapter;

	GiftHandler(GiftAdapter2 mAdapter) {
		adapter = mAdapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// getView shows the row of the new state, whichever view now holds it.
			((GiftInfo) adapter.items.get(msg.arg1)).robState = "2";
			adapter.notifyDataSetChanged();
			Toast.makeText(adapter.context, "领取成功!", Toast.LENGTH_LONG).show();
			break;
		case 2:
			// getView re-enables the button that GiftClickListener disabled, so the user can try again.
			adapter.notifyDataSetChanged();
			Toast.makeText(adapter.context, "领取失败", Toast.LENGTH_LONG).show();
			break;
		}
	}
}

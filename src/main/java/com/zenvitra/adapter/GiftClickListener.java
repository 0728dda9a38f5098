/*
 * Disables the tapped claim button against repeat taps, then starts an ExchangeThread for the gift
 * id and position of its row.
 */
package com.zenvitra.adapter;

import android.view.View;

import com.zenvitra.huang.model.GiftInfo;

final class GiftClickListener implements View.OnClickListener {
	private final int position;
	final GiftAdapter2 adapter;

	GiftClickListener(GiftAdapter2 mAdapter, int pos) {
		adapter = mAdapter;
		position = pos;
	}

	public void onClick(View v) {
		v.setEnabled(false);
		Thread thread = new ExchangeThread(adapter, ((GiftInfo)adapter.items.get(position)).giftId, position);
		thread.start();
	}
}

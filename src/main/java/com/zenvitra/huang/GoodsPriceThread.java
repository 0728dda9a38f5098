/*
 * Runs the goods request on its own thread and passes the result to goodsHandler through a field
 * of the activity.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

/**
 * Loads the goods of the "goodsId" extra into jsonText, then sends goodsHandler the message
 * given (0 the first load, 1 a load again), or 2 without a network.
 */
final class GoodsPriceThread extends Thread {
	final FeeExActivity activity;
	private final int what;

	GoodsPriceThread(FeeExActivity activity, int what) {
		this.activity = activity;
		this.what = what;
	}

	@Override
	public final void run() {
		if (!Tool.isNetworkConnected(this.activity)) {
			this.activity.goodsHandler.sendEmptyMessage(2);
			return;
		}
		// jsonText is written before the message is sent, so the handler reads the text of this
		// load.
		this.activity.jsonText = Tool.streamToString(Tool.openGetStream(UrlConfig.goodsUrl
				+ this.activity.getIntent().getStringExtra("goodsId")));
		this.activity.goodsHandler.sendEmptyMessage(this.what);
	}
}

/*
 * Background job that fetches the goods record from goodsUrl + goodsId. It posts the record to
 * dataHandler as message 1, or posts message 2 when offline, and exceptions are only printed.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GoodsInfo;

final class GoodsInfoLoader implements Runnable {
	final GoodsExchangeActivity activity;

	GoodsInfoLoader(GoodsExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (com.zenvitra.util.Tool.isNetworkConnected(this.activity)) {
				String url = UrlConfig.goodsUrl + this.activity.goodsId;
				GoodsInfo info = com.zenvitra.huang.data.DataLoader.getGoods(url);

				Message msg = new Message();
				msg.what = 1;
				// info may be null, and GoodsInfoHandler treats a null payload as a failed fetch.
				msg.obj = info;
				this.activity.dataHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 2;
				this.activity.dataHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

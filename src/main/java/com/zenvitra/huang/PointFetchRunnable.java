/*
 * Fetches one page of goods for PointGoods off the UI thread and posts the outcome to its
 * loadHandler. The message is what 1 for a refresh, 2 for an appended page, and 3 when there is no
 * network. The page number is appended directly to the goods list URL.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.util.ArrayList;

final class PointFetchRunnable implements Runnable{
	final PointGoods pointGoods;
	private final Boolean refresh;
	private final int page;
	
	PointFetchRunnable(PointGoods pointGoods, int page, Boolean refresh) {
		this.pointGoods = pointGoods;
		this.page = page;
		this.refresh = refresh;
	}
	
	@Override
	public final void run() {
		ArrayList items;
		try {
			if(Tool.isNetworkConnected(pointGoods)) {
				String url = UrlConfig.goodsListUrl+page;
				items = pointGoods.goodsService.parseGoodsList(url);
				Message msg = new Message();
				// Unboxing a null refresh throws; the catch below then prints it, and no message
				// is sent.
				if(refresh)
					msg.what=1;
				else
					msg.what=2;
				msg.obj=items;
				System.out.println(msg.obj);
				pointGoods.loadHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what=3;
				pointGoods.loadHandler.sendMessage(msg);
			}
		} catch(Exception e) {
			// Any failure while fetching or parsing is only printed, so the handler gets no
			// message for that attempt.
			e.printStackTrace();
		}
	}
}

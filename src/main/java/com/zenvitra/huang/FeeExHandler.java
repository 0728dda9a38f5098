/*
 * Handles the goods-load messages: 0 and 1 share one path, 2 reports no network, and other codes
 * are ignored.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;

/**
 * Shows the goods GoodsPriceThread loaded into jsonText: its name as the title and the name,
 * and its price in diamonds.
 */
final class FeeExHandler extends Handler {
	final FeeExActivity activity;

	FeeExHandler(FeeExActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
			String name = FeeExActivity.readJsonValue(this.activity, "goods_name");
			String price = FeeExActivity.readJsonValue(this.activity, "diamond");
			// A missing name or price shows a failure toast and leaves the views unchanged.
			if (name == null || price == null) {
				Toast.makeText(this.activity, "网络数据获取失败", Toast.LENGTH_SHORT).show();
				break;
			}
			((TextView) this.activity.findViewById(R.id.tv_goodsname)).setText(name);
			((TextView) this.activity.findViewById(R.id.goodsname)).setText(name);
			// The price is shown with the diamond unit appended, so "120" becomes "120钻石".
			this.activity.goodsPrice.setText(price + "钻石");
			break;
		case 2:
			Toast.makeText(this.activity, "网络未连接", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}

/*
 * Main-thread handler for the exchange request's outcome. Every message re-enables the exchange
 * button and hides progressBar2 before the reply is reported. Message 1 carries the server text,
 * and message 2 means there was no network.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class ExchangeErrorHandler extends Handler {
	final GoodsExchangeActivity activity;

	ExchangeErrorHandler(GoodsExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.activity.exchangeButton.setEnabled(true);
		this.activity.progressBar2.setVisibility(View.GONE);

		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			try {
				if (msg.obj != null) {
					String result = msg.obj.toString();

					// The reply is a status character, then '#', then a number. For example,
					// "1#35" reports success with 35 left and "0#10" reports failure with a total
					// of 10. An empty reply or one without '#' throws, and the catch only prints
					// it.
					if (result.charAt(0) == '1') {
						String surplus = result.split("#")[1];

						Toast.makeText(this.activity, "兑换成功,剩余钻石" + surplus, Toast.LENGTH_SHORT)
								.show();
					}
					if (result.charAt(0) == '0') {
						String total = result.split("#")[1];

						Toast.makeText(this.activity, "兑换失败,钻石总数" + total, Toast.LENGTH_SHORT).show();

						System.out.println(total);
					}
				} else {
					Toast.makeText(this.activity, "网络数据获取失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:
			Toast.makeText(this.activity, "网络未连接", Toast.LENGTH_SHORT).show();
			break;

		default:
		}
	}
}

/*
 * Background job that sends the exchange request for the activity's goodsId with the shipping
 * name, postal code and address. It hands the reply to submitHandler as message 1, or sends
 * message 2 when offline. An exception during the request is only printed, so no message is sent
 * then.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;

import java.io.InputStream;
import java.net.URLEncoder;

final class ExchangeSubmitter implements Runnable {
	final GoodsExchangeActivity activity;
	private final String name;
	private final String postalCode;
	private final String address;

	ExchangeSubmitter(GoodsExchangeActivity activity, String name,
			String postalCode, String address) {
		this.activity = activity;
		this.name = name;
		this.postalCode = postalCode;
		this.address = address;
	}

	@Override
	public final void run() {
		try {
			if (com.zenvitra.util.Tool.isNetworkConnected(this.activity)) {
				// The key is Tool.md5Hex of deviceId, phone, goodsId and apiSecret, joined in that
				// order.
				String key = com.zenvitra.util.Tool.md5Hex(UrlConfig.deviceId
						+ UrlConfig.userInfo.phone + this.activity.goodsId
						+ UrlConfig.apiSecret);
				// Name and address are URL-encoded as GB2312 text, while the postal code is
				// appended without encoding.
				String url = UrlConfig.deliveryUrl
						+ UrlConfig.deviceId
						+ "&goods=" + this.activity.goodsId
						+ "&phone=" + UrlConfig.userInfo.phone
						+ "&name="
						+ URLEncoder.encode(this.name, "gb2312")
						+ "&postalcode=" + this.postalCode
						+ "&address="
						+ URLEncoder.encode(this.address, "gb2312")
						+ "&key=" + key;

				InputStream is = com.zenvitra.util.Tool.openGetStream(url);
				String result = com.zenvitra.util.Tool.streamToString(is);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				System.out.println(url);
				System.out.println(result);
				// sendMessage hands the result to the handler's looper thread, so the UI is
				// updated there rather than on this worker thread.
				this.activity.submitHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 2;
				this.activity.submitHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Posts the recharge form with a signing key to phoneFeeUrl and hands the raw reply to payHandler.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * Recharges the phone with the amount from the fee credit; the reply goes to payHandler as
 * message 3.
 */
final class FeeExTask implements Runnable {
	final FeeExActivity activity;
	private final String phone;
	private final int fee;

	FeeExTask(FeeExActivity activity, String phone, int fee) {
		this.activity = activity;
		this.phone = phone;
		this.fee = fee;
	}

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mac", UrlConfig.deviceId);
		params.put("phone", this.phone);
		params.put("fee", String.valueOf(this.fee));
		// The key is the md5 of deviceId, phone, fee in decimal and apiSecret, joined in that
		// order; changing the order or any field gives a different key.
		params.put("key", Tool.md5Hex(UrlConfig.deviceId + this.phone + this.fee + UrlConfig.apiSecret));
		String result = Tool.streamToString(Tool.postForm(UrlConfig.phoneFeeUrl, params, "UTF-8"));
		this.activity.payHandler.sendMessage(this.activity.payHandler.obtainMessage(3, result));
	}
}

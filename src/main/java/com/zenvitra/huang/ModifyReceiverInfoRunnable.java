/*
 * Submits the receiver name, phone, postal code and address as a GET request on a background
 * thread and posts the reply to infoHandler under code 3.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.io.InputStream;
import java.net.URLEncoder;

final class ModifyReceiverInfoRunnable implements Runnable {
	final ModifyInfoActivity activity;
	private final String receiverName;
	private final String receiverPhone;
	private final String postalCode;
	private final String receiverAddress;

	ModifyReceiverInfoRunnable(
			final ModifyInfoActivity mf, final String code,
			final String name, final String phone, final String address) {
		activity = mf;
		postalCode = code;
		receiverName = name;
		receiverPhone = phone;
		receiverAddress = address;
	}

	@Override
	public final void run() {
		try {
			if (Tool.isNetworkConnected(activity)) {
				// 已联网
				final String key = Tool.md5Hex(UrlConfig.deviceId
						+ postalCode + UrlConfig.apiSecret);
				// Name and address are percent-encoded in GB2312, while the phone and postal code
				// go in unencoded.
				final String urlS = UrlConfig.altAddressUrl
						+ UrlConfig.deviceId + "&name="
						+ URLEncoder.encode(receiverName, "gb2312") + "&phone="
						+ receiverPhone + "&postalcode=" + postalCode
						+ "&address="
						+ URLEncoder.encode(receiverAddress, "gb2312") + "&key="
						+ key;
				final InputStream stream = Tool.openGetStream(urlS);
				final String result = Tool.streamToString(stream);
				final Message msg = new Message();
				msg.what = 3;
				msg.obj = result;
				System.out.println(urlS);
				System.out.println(result);
				activity.infoHandler.sendMessage(msg);
			} else {
				// When offline, code 2 with an empty string is posted, and
				// ModifyInfoResultHandler's phone branch reports it as a failed change.
				final Message msg = new Message();
				msg.what = 2;
				msg.obj = "";
				activity.infoHandler.sendMessage(msg);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}

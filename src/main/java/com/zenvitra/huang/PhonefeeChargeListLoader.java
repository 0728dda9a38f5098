/*
 * Runnable that downloads the device's charge records and replaces activity.feeItems with the
 * parsed list. It then sends message 2 so PhonefeeResultHandler redraws the record list.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

// 兑换纪录加载线程
final class PhonefeeChargeListLoader implements Runnable {
	final PhonefeeActivity activity;
	
	PhonefeeChargeListLoader(PhonefeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			String list = Tool.streamToString(Tool.openGetStream(UrlConfig.chargeUrl + UrlConfig.deviceId));
			// A null or "0" response returns early, keeping the old records and sending nothing.
			if(list == null || list.equals("0")) {
				return;
			}
			activity.feeItems.clear();
			// 解析数据
			if (Tool.parseFeeRecords(list, "charge") != null) {
				activity.feeItems.addAll(Tool.parseFeeRecords(list, "charge"));
			}
			// 发送成功消息
			activity.payHandler.sendEmptyMessage(2);
		} catch (Exception e) {
			Logger.log("Phonefee......err");
		}
	}
}

/*
 * Fetches this device's exchange records, replaces activity.feeItems with them and sends
 * updateHandler message 2.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

// 兑换纪录加载线程
final class ChargeListLoader implements Runnable {
	final ExchangeActivity activity;
	
	ChargeListLoader(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			String list = Tool.streamToString(Tool.openGetStream(UrlConfig.chargeUrl + UrlConfig.deviceId));
			// A null or "0" reply keeps the old records and sends no message.
			if (list == null || list.equals("0")) {
				return;
			}
			// The list is emptied before parsing, so a reply that parses to null still sends
			// message 2 with no records.
			activity.feeItems.clear();
			// 解析数据
			if (Tool.parseFeeRecords(list, "charge") != null) {
				activity.feeItems.addAll(Tool.parseFeeRecords(list, "charge"));
			}
			// 发送成功消息
			activity.updateHandler.sendEmptyMessage(2);
		} catch (Exception e) {
			// Any exception is only logged, and no message is sent.
			Logger.log("Exchange......err");
		}
	}
}

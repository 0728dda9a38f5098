/*
 * Background job that submits a phone-fee exchange. It picks the amount from the activity's radio
 * options, signs the request and posts it. The raw reply goes to payHandler as message 1 for
 * PhonefeeResultHandler.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.util.HashMap;
import java.util.Map;

// 充值申请提交线程
final class PhonefeeRechargeRequestRunnable implements Runnable {
	final PhonefeeSubmitClickListener listener;
	
	PhonefeeRechargeRequestRunnable(PhonefeeSubmitClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		String fee = "0";
		// The checks run in order, so when several options are checked the last one wins; with
		// none checked the fee stays "0".
		if (listener.activity.option1.isChecked()) {
			fee = "10";
		}
		if (listener.activity.option2.isChecked()) {
			fee = "20";
		}
		if (listener.activity.option3.isChecked()) {
			fee = "50";
		}
		if (listener.activity.option4.isChecked()) {
			fee = "100";
		}
		String phoneFeeUrl = UrlConfig.phoneFeeUrl;
		// 密钥计算：mac+phone+fee+配置密钥
		String exchangeKey = Tool.md5Hex(UrlConfig.deviceId
				+ listener.activity.phoneInput.getText().toString()
				+ fee+ UrlConfig.apiSecret);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mac", UrlConfig.deviceId);
		params.put("phone", listener.activity.phoneInput.getText().toString());
		params.put("fee", fee);
		params.put("key", exchangeKey);
		try {
			// 获取返回结果
			String orderStr = Tool.streamToString(Tool.postForm(phoneFeeUrl, params, "UTF-8"));
			Message msg = new Message();
			msg.what = 1;
			msg.obj = orderStr;
			listener.activity.payHandler.sendMessage(msg);
			// A reply whose first #-separated field is not "0" also reloads the fee records.
			if(!orderStr.split("#")[0].equals("0")) {
				//兑换成功后，更新话费记录
				listener.activity.loadFees();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

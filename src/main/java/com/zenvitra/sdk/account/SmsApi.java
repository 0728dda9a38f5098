/*
 * Posts the phone through HttpRequest.send; the reply's code, key and remaining sends reach the
 * callback.
 */
package com.zenvitra.sdk.account;

import com.zenvitra.sdk.http.HttpRequest;

import org.json.JSONObject;

/** Asks the server to send an SMS code to a phone. */
public class SmsApi {

	public static SmsApi create() {
		return new SmsApi();
	}

	public void requestSmsCode(String action, String appId, String phone, final SmsCodeCallback cb) {
		HttpRequest.send(new HttpRequest.Reply() {
			@Override
			public void onReply(JSONObject r) {
				// optInt gives 0 when ltimes is absent, and the byte cast keeps only the low 8
				// bits.
				cb.onGetSMSVCodeResult(r.optString("err_code"), r.optString("err_msg"), r.optString("vkey"), (byte) r.optInt("ltimes"));
			}
		}, "action", action, "appid", appId, "phone", phone);
	}
}

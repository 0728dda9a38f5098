/*
 * Both login overloads post a form through HttpRequest.send and share reply, which turns the JSON
 * into a UserActionCallback call; LoginExtApi reuses it too.
 */
package com.zenvitra.sdk.account;

import com.zenvitra.sdk.http.HttpRequest;
import com.zenvitra.sdk.http.SDKConfig;

import org.json.JSONObject;

/** Logs an account in (pwd is the password's md5). */
public class LoginApi {

	public static LoginApi create() {
		return new LoginApi();
	}

	public void login(String action, String uname, String pwd, String vcode, String vkey, String appId, String imei, UserActionCallback cb) {
		HttpRequest.send(reply(cb), "action", action, "uname", uname, "pwd", pwd, "vcode", vcode, "vkey", vkey,
				"appid", appId, "imei", imei);
	}

	/** The login screen's form: the game's id and device from SDKConfig, with its channel. */
	public void login(String action, String uname, String pwd, String vcode, String vkey, int channelId, String channelKey, UserActionCallback cb) {
		// Reads SDKConfig at call time, so its appId and imei must be set beforehand.
		HttpRequest.send(reply(cb), "action", action, "uname", uname, "pwd", pwd, "vcode", vcode, "vkey", vkey,
				"appid", SDKConfig.appId, "imei", SDKConfig.imei, "channel", String.valueOf(channelId), "channelkey", channelKey);
	}

	static HttpRequest.Reply reply(final UserActionCallback cb) {
		return new HttpRequest.Reply() {
			@Override
			public void onReply(JSONObject r) {
				// optString turns every missing field into an empty string, so a failed request
				// still calls back with err_code 0 and err_msg.
				cb.onGetUserActionResult(r.optString("err_code"), r.optString("err_msg"), r.optString("token"),
						r.optString("uid"), r.optString("unick"), r.optString("time"), r.optString("alivetime"));
			}
		};
	}
}

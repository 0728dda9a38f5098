/*
 * Posts the session fields through HttpRequest.send and hands the reply's error code, message and
 * time to the callback on the main thread.
 */
package com.zenvitra.sdk.account;

import com.zenvitra.sdk.http.HttpRequest;

import org.json.JSONObject;

/** Keeps the session alive; the reply carries the server's new time. */
public class KeepAliveApi {

	public static KeepAliveApi create() {
		return new KeepAliveApi();
	}

	public void requestKeepAlive(String action, String appId, String token, String serverTime, final KeepAliveCallback cb) {
		HttpRequest.send(new HttpRequest.Reply() {
			@Override
			public void onReply(JSONObject r) {
				// A failed request gives err_code 0 and an empty time.
				cb.onKeepAliveResult(r.optString("err_code"), r.optString("err_msg"), r.optString("time"));
			}
		}, "action", action, "appid", appId, "token", token, "time", serverTime);
	}
}

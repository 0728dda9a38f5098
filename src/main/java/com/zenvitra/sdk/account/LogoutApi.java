/*
 * Posts the session fields and discards the reply; the empty Reply is still needed because send
 * always calls it.
 */
package com.zenvitra.sdk.account;

import com.zenvitra.sdk.http.HttpRequest;

import org.json.JSONObject;

/** Ends the session on the server; the reply is not used. */
public class LogoutApi {

	public static LogoutApi create() {
		return new LogoutApi();
	}

	public void logout(String action, String appId, String token, String serverTime) {
		HttpRequest.send(new HttpRequest.Reply() {
			@Override
			public void onReply(JSONObject r) {
			}
		}, "action", action, "appid", appId, "token", token, "time", serverTime);
	}
}

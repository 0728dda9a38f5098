/*
 * Posts the registration form, with the channel as a string and no imei, and answers through
 * LoginApi.reply like a login.
 */
package com.zenvitra.sdk.account;

import com.zenvitra.sdk.http.HttpRequest;

/** Registers an account with a code (SMS or image) and logs it in. */
public class LoginExtApi {

	public static LoginExtApi create() {
		return new LoginExtApi();
	}

	public void loginWithVCode(String action, String uname, String pwd, String vcode, String vkey, String appId, int channelId, UserActionCallback cb) {
		HttpRequest.send(LoginApi.reply(cb), "action", action, "uname", uname, "pwd", pwd, "vcode", vcode, "vkey", vkey,
				"appid", appId, "channel", String.valueOf(channelId));
	}
}

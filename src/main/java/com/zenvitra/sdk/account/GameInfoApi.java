/*
 * Maps each role field to a form name and posts it through HttpRequest.send on a worker thread. On
 * the main thread, only the reply's time reaches the callback.
 */
package com.zenvitra.sdk.account;

import com.zenvitra.sdk.http.HttpRequest;

import org.json.JSONObject;

/** Sends the player's game role ("bind" when created, "report" when it changes). */
public class GameInfoApi {

	public static GameInfoApi create() {
		return new GameInfoApi();
	}

	public void updateGameInfo(String action, String appId, String token, String gameSvrId, String gameRoleId, String gameRoleName,
			String gameRoleLevel, String gameRoleVipLevel, String vipdesc, String date, String ctype, String mvcurl, String realname,
			String idnumb, String serverTime, final GameInfoCallback cb) {
		HttpRequest.send(new HttpRequest.Reply() {
			@Override
			public void onReply(JSONObject r) {
				// Error codes are ignored; a failed request has no time, so optString passes an
				// empty string.
				cb.onUpdateGameInfoResult(r.optString("time"));
			}
		}, "action", action, "appid", appId, "token", token, "svrid", gameSvrId, "roleid", gameRoleId, "rolename", gameRoleName,
				"rolelevel", gameRoleLevel, "viplevel", gameRoleVipLevel, "vipdesc", vipdesc, "date", date, "ctype", ctype,
				"mvcurl", mvcurl, "realname", realname, "idnumb", idnumb, "time", serverTime);
	}
}

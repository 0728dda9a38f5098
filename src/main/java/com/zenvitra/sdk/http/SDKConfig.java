/*
 * Plain static fields, read and written from anywhere with no locking. The request classes read
 * them when a call is made, so they must be filled before the first request.
 */
package com.zenvitra.sdk.http;

import com.zenvitra.config.UrlConfig;

/** The SDK's settings and the logged-in user's session, shared by its screens and requests. */
public class SDKConfig {

	/** Set by initSDK: the game's id, its channel, its package and the device id. */
	public static String appId = "";
	public static int channelId = -1;
	public static String channelKey = "";
	public static String packageName = "";
	public static String imei = "";

	/** The logged-in user: account, id, nickname, session token and the server's last time. */
	public static String userName = "";
	public static String uid = "";
	public static String unick = "";
	public static String token = "";
	public static String serverTime = "";

	/** Keep-alive period in ms; the login reply's alive time (s) replaces it. */
	public static int keepAliveInterval = 300 * 1000;
	public static boolean needRelogin = false;
	/** The login screen asks for the image code. */
	public static boolean needVCode = false;

	/** 0 landscape, 1 portrait (ActivityInfo values). */
	public static int orientation = 0;
	/** Screen size against the 720x1280 design. */
	public static float widthScale = 1f;
	public static float heightScale = 1f;

	/** The account server's address, on the app's server setting (UrlConfig.server). */
	public static String accountUrl() {
		// The path is appended directly, so the server value must end in a slash.
		return UrlConfig.server + "sdk/account";
	}
}

/*
 * Holds every endpoint as a public static String built from one base address, plus app-wide flags
 * and values that other classes read and write directly. The static initializer calls setServer as
 * soon as the class loads, so no URL field is read before it is set. A later setServer call
 * repoints every endpoint; callers then append their query value, for example gameDetailUrl +
 * gameId.
 */
package com.zenvitra.config;

import com.zenvitra.huang.model.UserInfo;

/**
 * The server's addresses and the app's runtime state. Every URL is built from one setting, the
 * server's base address: the system property "zenvitra.server", by default this machine. The
 * runtime values (device id, storage folder, screen size, online and cache flags) are set by
 * WelcomeActivity at start.
 */
public final class UrlConfig {

	public static final String SERVER_PROPERTY = "zenvitra.server";

	/** true: the production server (logging off). */
	public static boolean useOnlineServer = false;
	/** Gates MainActivity's update check. */
	public static boolean debugFlag = true;
	/** The network is connected: fetch and cache; false: read the caches. */
	public static boolean networkConnected = true;
	/** The storage folder can be written: cache files are written. */
	public static boolean storageWritable = true;
	/** The user has registered a phone. */
	public static boolean loginFlag = false;

	/** The device id, sent as "mac". */
	public static String deviceId = "000000000000";
	/**
	 * Appended as the last part of the strings hashed by md5Hex in FeeExTask and
	 * RegisterClickListener.
	 */
	public static String apiSecret = "zenvitra-api-secret";
	public static String signKey = "zenvitra-sign-key";
	public static String appChannel = "zenvitra";
	public static String appName = "Zenvitra";
	public static String appVersion = "3.0";
	/** External app folder, ending with "/". */
	public static String storageDir = "/sdcard/huang/";
	/** Id of the last sign-in. */
	public static String lastId = "0";
	/** Screen width in pixels. */
	public static int screenWidth = 480;
	/** Screen height in pixels. */
	public static int screenHeight = 800;
	/** The user's profile, fetched at start. */
	public static UserInfo userInfo = new UserInfo();

	/**
	 * The base address from the last setServer call.
	 */
	public static String server;
	/**
	 * These six all hold the bare base address.
	 */
	public static String siteUrl, baseUrl, webServerUrl, gameUrl, goodsImageBaseUrl, adImageBaseUrl;
	public static String newsUrl, newsContentUrl, adXmlUrl, signUrl, giftListUrl, giftIntroUrl,
			getGiftUrl, takeNumberUrl, myGiftUrl, gameGiftUrl, newGameUrl, goodGameUrl,
			firstSearchUrl, kfbUrl, kfInfoUrl, searchUrl, keywordUrl, gameDetailUrl, taskUrl,
			activityUrl, shakeTimeUrl, noticeUrl, powerTaskUrl, diamondTaskUrl, goodsListUrl,
			goodsUrl, deliveryUrl, phoneFeeUrl, chargeUrl, loginUrl, registerUrl, modifyNickUrl,
			altNickUrl, userInfoUrl, altAddressUrl, userConfigUrl, registerStateUrl, uploadHeadUrl,
			uploadPhotoUrl, funPhotoUrl, newPhotoUrl, goodPhotoUrl, bigPhotoUrl, voteUrl,
			hitPhotoUrl, commentListUrl, speakUrl, hitsUrl, userLikeUrl, searchLikeUrl,
			feedbackUrl, helpUrl, versionUrl, pushingUrl, behaviorUrl;

	static {
		// The system property, when set, overrides the default base; it is read once, when the
		// class loads.
		setServer(System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8080/"));
	}

	/**
	 * Private so the class is used only through its static members.
	 */
	private UrlConfig() {
	}

	/** Points every URL at the server whose base address (ending with "/") is given. */
	public static void setServer(String s) {
		// Each path is appended directly to s, so s needs its trailing "/": a base ending in "x/"
		// gives "x/api/sign", but without the slash it gives "xapi/sign".
		server = s;
		siteUrl = baseUrl = webServerUrl = gameUrl = goodsImageBaseUrl = adImageBaseUrl = s;
		// Endpoints ending in "=" expect the caller to append one value, such as newsUrl plus a
		// kind; the others are complete as built.
		newsUrl = s + "api/news?kind=";
		newsContentUrl = s + "news/view?id=";
		adXmlUrl = s + "api/ads?slot=";
		signUrl = s + "api/sign";
		giftListUrl = s + "api/gift/list?mac=";
		giftIntroUrl = s + "api/gift/intro?gid=";
		// Both names share one claim address, so either can be used.
		getGiftUrl = takeNumberUrl = s + "api/gift/claim?mac=";
		myGiftUrl = s + "api/gift/mine?mac=";
		gameGiftUrl = s + "api/gift/game?gameid=";
		newGameUrl = s + "api/game/new?n=";
		goodGameUrl = s + "api/game/good?n=";
		firstSearchUrl = s + "api/game/letter?n=";
		kfbUrl = s + "api/game/open?n=";
		kfInfoUrl = s + "api/game/servers?gameid=";
		searchUrl = s + "api/game/search?kw=";
		keywordUrl = s + "api/keywords";
		gameDetailUrl = s + "api/game/detail?gameid=";
		taskUrl = s + "api/act/home?mac=";
		activityUrl = s + "api/act/list?n=";
		shakeTimeUrl = s + "api/shake";
		noticeUrl = s + "api/notice";
		powerTaskUrl = s + "api/power/tasks";
		diamondTaskUrl = s + "api/diamond/tasks?mac=";
		goodsListUrl = s + "api/goods/list?n=";
		goodsUrl = s + "api/goods/info?id=";
		deliveryUrl = s + "api/goods/exchange?mac=";
		phoneFeeUrl = s + "api/fee/recharge";
		chargeUrl = s + "api/fee/records?mac=";
		loginUrl = s + "api/user/checkpwd?mac=";
		registerUrl = s + "api/user/register?mac=";
		modifyNickUrl = s + "api/user/nick?mac=";
		altNickUrl = s + "api/user/phone?mac=";
		userInfoUrl = s + "api/user/receiver?mac=";
		altAddressUrl = s + "api/user/receiver/set?mac=";
		userConfigUrl = s + "api/user/info";
		registerStateUrl = s + "api/user/registered?mac=";
		uploadHeadUrl = s + "api/upload/head";
		uploadPhotoUrl = s + "api/upload/photo";
		// The three photo lists differ only in cat, and each takes the page value n appended.
		funPhotoUrl = s + "api/photo/list?cat=fun&n=";
		newPhotoUrl = s + "api/photo/list?cat=new&n=";
		goodPhotoUrl = s + "api/photo/list?cat=good&n=";
		bigPhotoUrl = s + "api/photo/info?pid=";
		voteUrl = s + "api/photo/vote?pid=";
		hitPhotoUrl = s + "api/photo/hit?pid=";
		commentListUrl = s + "api/comment/list?n=";
		speakUrl = s + "api/comment/post?mac=";
		// hitsUrl ends at the vote type, so the caller appends the type and any further
		// parameters.
		hitsUrl = s + "api/comment/vote?type=";
		userLikeUrl = s + "api/guess/types";
		searchLikeUrl = s + "api/guess/games?types=";
		feedbackUrl = s + "api/feedback?content=";
		helpUrl = s + "help.html";
		versionUrl = s + "api/version";
		pushingUrl = s + "api/push";
		behaviorUrl = s + "api/stats";
	}
}

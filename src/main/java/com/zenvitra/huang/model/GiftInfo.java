/*
 * Holds one gift bag's game, code counts, time range and claim state. Every code is kept as a
 * string.
 */
package com.zenvitra.huang.model;

/**
 * One gift bag: of a game's gift list (DataLoader.getGameBag) or of the home gift list.
 */
public class GiftInfo {

	public String gameId;
	public String gameName;
	public String giftId;
	public String giftName;
	/**
	 * Remaining codes, kept as a string just like sum, so the two must be parsed before being
	 * compared.
	 */
	public String leftNum;
	/** The total number of codes. */
	public String sum;
	public String startTime;
	public String endTime;
	/** "0" none left, "1" can be claimed, "2" claimed. */
	public String robState;
	public String iconUrl;
	/** First-launch code: "1", "2" or "3" show the first-launch badge. */
	public String gift;
	/** "1" shows the first-launch badge in the home list. */
	public String firstFlag;
	/** "0" Android, "1" iPhone. */
	public String appType;
	public boolean isAndroid;
	public String publishTime;
	public boolean isGift;
}

/*
 * Holds the fields of every game list in one class. It is Serializable so a GoodgameList of it can
 * be cached.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;

/**
 * One game of the game lists (new, good, open-server, search), cached in a GoodgameList.
 */
public class GameItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String gameId;
	public String gameName;
	/** "yyyy-MM-dd HH:mm": launch time of a new game, start time of an open server. */
	public String date;
	public String type;
	public String stage;
	public String iconUrl;
	public String kcid;
	/** "0" Android, "1" iPhone. */
	public String platform;
	public boolean isFirst;
	public boolean hasGift;
	/**
	 * Counts and levels such as downNum and starLevel are strings, so callers must parse them
	 * before any arithmetic.
	 */
	public String downNum;
	/** The open server's name. */
	public String fname;
	public String starLevel;
	public String publishTime;
	public boolean isAppoint;
	public boolean isVideo;
	public String description;
	public String version;
}

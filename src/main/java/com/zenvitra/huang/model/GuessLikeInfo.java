/*
 * Holds one game type's counts plus the user's selected flag.
 */
package com.zenvitra.huang.model;

/**
 * One game type of the guess-you-like choice.
 */
public class GuessLikeInfo {

	public String gameType;
	public String gameNum;
	public String peopleNum;
	public boolean selected;
}

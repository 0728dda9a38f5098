/*
 * A plain record of three public Strings with no checks.
 */
package com.zenvitra.config;

/**
 * One game of the guess-you-like game list.
 */
public class GameEntry {

	public String gameId;
	public String name;
	public String iconUrl;
}

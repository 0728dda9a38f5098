/*
 * Holds one news or strategy entry with every field, hits included, as a string. It is
 * Serializable so lists of it can be cached.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;

/**
 * One news or strategy entry of the home lists (DataLoader.getNewsList, cached).
 */
public class NewsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	/** Absolute icon URL; shown only when it contains "http". */
	public String iconUrl;
	public String title;
	/** The author. */
	public String source;
	/** The time the entry was added. */
	public String time;
	public String hits;
}

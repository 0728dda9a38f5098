/*
 * Holds one photo's id, pixel size, URL and vote counts. Width and height are ints, while the
 * counts stay strings.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;

/**
 * One photo of the photo wall, or the details of one big photo.
 */
public class BrowseItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public int width;
	public int height;
	public String imageUrl;
	/** Up votes. */
	public String hits;
	/** Down votes. */
	public String stampNum;
	/** The uploader's nickname. */
	public String userNick;
	public String intro;
}

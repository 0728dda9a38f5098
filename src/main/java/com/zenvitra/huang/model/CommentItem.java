/*
 * Holds one comment's author, avatar, text, vote counts and floor number, all as strings.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;

/**
 * One comment of a photo, cached in a CommentList.
 */
public class CommentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	/** The avatar path. */
	public String img;
	public String message;
	public String upHits;
	public String downHits;
	public String floor;
}

/*
 * Wraps one raw list of CommentItem in a Serializable holder. setList keeps the given list itself,
 * not a copy.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The comments of one photo page (CommentItem), cached by DataLoader.
 */
public class CommentList implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList items = new ArrayList();

	public void setList(ArrayList list) {
		items = list;
	}

	public ArrayList getItems() {
		return items;
	}
}

/*
 * Holds the GameItem list of one page in a raw ArrayList. The list starts empty, and setList keeps
 * the caller's list instead of copying it.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The games (GameItem) of one list page: new, good, open-server or search; cached by DataLoader.
 */
public class GoodgameList implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList items = new ArrayList();

	public void setList(ArrayList list) {
		items = list;
	}

	public ArrayList getItems() {
		return items;
	}
}

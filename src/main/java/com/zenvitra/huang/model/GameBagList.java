/*
 * Wraps the raw GiftInfo list of one page. Unlike the cached lists, it is not Serializable.
 */
package com.zenvitra.huang.model;

import java.util.ArrayList;

/**
 * The gifts of one game-gift page (GiftInfo).
 */
public class GameBagList {

	private ArrayList items = new ArrayList();

	public void setList(ArrayList list) {
		items = list;
	}

	public ArrayList getItems() {
		return items;
	}
}

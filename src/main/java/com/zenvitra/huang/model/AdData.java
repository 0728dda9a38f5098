/*
 * Wraps one raw list of AdItem in a Serializable holder. setList keeps the given list itself, not
 * a copy.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The banners of one gallery slot (AdItem), cached by DataLoader.
 */
public class AdData implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList items = new ArrayList();

	public void setList(ArrayList list) {
		items = list;
	}

	public ArrayList getItems() {
		return items;
	}
}

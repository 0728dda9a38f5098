/*
 * Keeps one page's header values and its activity list behind plain setters and getters. It is
 * Serializable so the whole page can be cached.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of activities (AcItem) with the page header: time, banner image and sign count.
 */
public class AcList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw list of AcItem that starts empty. setList keeps the caller's list itself rather than a
	 * copy, so later changes to that list show here.
	 */
	private ArrayList items = new ArrayList();
	private String time;
	private String imageUrl;
	private String signCount;

	public void setList(ArrayList list) {
		items = list;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setSign(String signCount) {
		this.signCount = signCount;
	}

	public String getSignCount() {
		return signCount;
	}
}

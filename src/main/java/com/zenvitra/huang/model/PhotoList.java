/*
 * Wraps the BrowseItem list of a photo wall page. It is Serializable so it can be cached and put
 * in an Intent.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos (BrowseItem) of one photo wall page, cached and passed in an Intent.
 */
public class PhotoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BrowseItem> photos = new ArrayList<BrowseItem>();

	public void setPhotos(List photos) {
		this.photos = photos;
	}

	public List<BrowseItem> getPhotos() {
		return photos;
	}

	public int getCount() {
		return photos.size();
	}

	/** Adds the photos of more to this list and returns this list. */
	public List appendPhotos(PhotoList more) {
		// Changes the current list in place, so setPhotos must have been given a list that accepts
		// additions. getCount grows by the number of photos added.
		photos.addAll(more.getPhotos());
		return photos;
	}
}

/*
 * Holds one banner's fields as public strings. Which fields mean what depends on the gallery slot.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;

/**
 * One banner of a home gallery. Slot 0 (games): id = game id, iconUrl = game icon, imageUrl =
 * banner image. Slot 1 (strategies): id = news id, imageUrl = banner image, url = strategy page.
 */
public class AdItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String title;
	public String iconUrl;
	public String imageUrl;
	public String url;
}

/*
 * Holds one shop item's id, image, name and diamond price as strings.
 */
package com.zenvitra.huang.model;

/**
 * One goods item of the diamond shop.
 */
public class GoodsInfo {

	public String goodsId;
	public String imageUrl;
	public String goodsName;
	/** The price in diamonds. */
	public String diamond;
}

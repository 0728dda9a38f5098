/*
 * Holds the views of one gift row, so GiftListAdapter can fill them and GrabResultHandler can
 * update them later through the row's tag.
 */
package com.zenvitra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 初始化控件存储类...
 */

final class GiftViewHolder2 {
	ImageView gameIcon;
	ImageView firstImage;
	TextView headTime;

	TextView gameName;
	TextView giftName;
	TextView leftNum;
	TextView haveGet;

	TextView robNum;
	TextView robOver;
	ImageView appType;

}

/*
 * Caches the views of one gift row so GiftAdapter2 can rebind recycled rows without repeated
 * lookups.
 */
package com.zenvitra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftViewHolder3 {
	  ImageView icon;
	  ImageView firstImage;
	  TextView headTime;
	  TextView effectiveTime;
	  TextView giftName;
	  TextView leftNum;
	  TextView haveGet;
	  TextView robNum;
	  TextView robOver;
}

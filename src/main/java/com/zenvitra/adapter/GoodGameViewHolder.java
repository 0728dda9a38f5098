/*
 * Caches one game row's child views so GoodGameAdapter can rebind recycled rows.
 */
package com.zenvitra.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GoodGameViewHolder {
	ImageView gameIcon;
	ImageView firstImage;
	TextView gameName;
	TextView gameType;
	ImageView appType;
	TextView downNum;
	LinearLayout level;
}

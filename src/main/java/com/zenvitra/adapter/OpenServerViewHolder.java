/*
 * Caches one server-opening row's child views for OpenServerAdapter to rebind.
 */
package com.zenvitra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OpenServerViewHolder {
	ImageView gameIcon;
	ImageView firstImage;
	TextView headTime;
	TextView gameName;
	TextView time;
	TextView gameType;
	TextView serverName;
	ImageView appType;
}

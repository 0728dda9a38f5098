/*
 * Holds one search result row's views, including the LinearLayout whose star children
 * SearchGameAdapter clears and rebuilds on each bind.
 */
package com.zenvitra.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SearchGameViewHolder
{
	ImageView iconView;	   
	ImageView firstImageView;
	TextView nameView;
	TextView typeView;
	ImageView appTypeIcon;
	TextView downloadNumView;
	LinearLayout starLevelLayout;
}

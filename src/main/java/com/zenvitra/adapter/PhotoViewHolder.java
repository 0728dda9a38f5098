package com.zenvitra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps a photo wall cell's views for PhotoWallAdapter's recycled cells.
 */
final class PhotoViewHolder
{
	TextView userNameView;
	ImageView imageView;
	TextView praiseView;
}

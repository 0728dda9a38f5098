/*
 * Keeps a goods grid cell's child views so that GoodsGridAdapter looks them up only once for each
 * inflated layout.
 */
package com.zenvitra.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GoodsViewHolder
{
	TextView nameView;
	ImageView imageView;
	TextView priceView;
	View divider;
}

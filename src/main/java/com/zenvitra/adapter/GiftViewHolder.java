/*
 * Caches one gift row's views for GiftAdapter to rebind.
 */
package com.zenvitra.adapter;

import android.widget.TextView;

final class GiftViewHolder {
	TextView gameName;
	TextView code;
	TextView copy;
}

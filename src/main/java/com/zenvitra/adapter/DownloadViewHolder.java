/*
 * Holds the views of one download row, which DownloadAdapter, DownloadClickListener and
 * DownloadHandler reach through the row tag.
 */
package com.zenvitra.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadViewHolder {
	ImageView iconView;
	TextView nameView;
	TextView sizeView;
	ImageView stateImage;
	TextView stateView;
	TextView progressTextView;
	ProgressBar progressBar;
}

/*
 * Caches the child views of one comment row so CommentAdapter can rebind a recycled row without
 * repeating findViewById.
 */
package com.zenvitra.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CommentViewHolder {
	ImageView headImage;
	TextView userNameView;
	TextView floorView;
	TextView contentView;
	LinearLayout praiseLayout;
	LinearLayout stampLayout;
	TextView praiseNumView;
	TextView stampNumView;
}

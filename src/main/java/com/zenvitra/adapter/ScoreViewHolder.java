/*
 * Holds the views of one score task row built by ScoreTaskAdapter.
 */
package com.zenvitra.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ScoreViewHolder{
	View scoreLayout;
	View contentLayout;
	ImageView logoView;
	TextView nameView;
	TextView diamondView;
	TextView introView;
}

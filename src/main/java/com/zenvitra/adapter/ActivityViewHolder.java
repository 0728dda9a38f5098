/*
 * Caches one activity row's child views for ActivityAdapter to rebind.
 */
package com.zenvitra.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ActivityViewHolder {
	TextView headText;
	TextView acContent;
	TextView money;
	TextView acTime;
	RelativeLayout activityContent;
}

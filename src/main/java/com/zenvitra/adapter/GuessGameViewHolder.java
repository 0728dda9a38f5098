/*
 * Caches one recommended-game cell's icon and name views.
 */
package com.zenvitra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GuessGameViewHolder {
	ImageView gameIcon;
	TextView gameName;
}

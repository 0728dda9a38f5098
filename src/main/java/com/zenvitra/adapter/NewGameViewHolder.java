/*
 * Caches the views of one game row so NewGameAdapter can rebind recycled rows without repeated
 * lookups.
 */
package com.zenvitra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NewGameViewHolder {
	  ImageView icon;
	  ImageView firstImage;
	  TextView headTime;
	  TextView gameName;
	  TextView time;
	  TextView gameType;
	  TextView curStage;
	  TextView attButton;
	  ImageView appType;
}

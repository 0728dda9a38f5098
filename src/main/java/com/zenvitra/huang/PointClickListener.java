/*
 * Handles clicks on the points goods screen's title buttons. The search view opens SearchActivity,
 * the back view finishes PointGoods, and any other view id is ignored.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.app.R;

final class PointClickListener implements View.OnClickListener {

	final PointGoods pointGoods;
	
	PointClickListener(PointGoods pointGoods) {
		this.pointGoods = pointGoods;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.search:
			intent = new Intent(pointGoods, SearchActivity.class);
			pointGoods.startActivity(intent);
			break;
		case R.id.back:
			pointGoods.finish();
			break;
		default:
			break;
		}
	}
}

/*
 * Handles the power task screen's title buttons: back finishes PowerTaskActivity, search opens
 * SearchActivity, and other view ids do nothing.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.app.R;

final class PowerClickListener implements View.OnClickListener {

	final PowerTaskActivity powerTaskActivity;
	
	PowerClickListener(PowerTaskActivity powerTaskActivity) {
		this.powerTaskActivity = powerTaskActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			powerTaskActivity.finish();
			break;
		case R.id.search:
			intent = new Intent(powerTaskActivity, SearchActivity.class);
			powerTaskActivity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}

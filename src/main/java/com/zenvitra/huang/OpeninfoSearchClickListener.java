/*
 * Search button listener that starts SearchActivity from OpeninfoActivity with a fresh explicit
 * Intent on every click.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class OpeninfoSearchClickListener implements View.OnClickListener {
	final OpeninfoActivity activity;

	OpeninfoSearchClickListener(final OpeninfoActivity mp) {
		activity = mp;
	}

	@Override
	public final void onClick(final View v) {
		// 搜索按钮
		final Intent i = new Intent(activity, SearchActivity.class);
		activity.startActivity(i);
	}
}

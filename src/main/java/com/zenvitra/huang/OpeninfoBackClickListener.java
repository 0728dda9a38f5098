/*
 * Back button listener for OpeninfoActivity; clicking it finishes the activity with no other
 * cleanup.
 */
package com.zenvitra.huang;

import android.view.View;

final class OpeninfoBackClickListener implements View.OnClickListener {
	final OpeninfoActivity activity;

	OpeninfoBackClickListener(final OpeninfoActivity mp) {
		activity = mp;
	}

	@Override
	public final void onClick(final View v) {
		// 返回按钮，结束当前activity
		activity.finish();
	}
}

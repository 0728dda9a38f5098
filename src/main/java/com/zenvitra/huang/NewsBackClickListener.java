/*
 * Back button listener that finishes NewsActivity when clicked, with no other cleanup.
 */
package com.zenvitra.huang;

import android.view.View;

final class NewsBackClickListener implements View.OnClickListener {
	final NewsActivity activity;

	NewsBackClickListener(
			final NewsActivity mp) {
		activity = mp;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

/*
 * Back button listener that finishes MyGiftbagActivity, returning to the screen below it on the
 * back stack.
 */
package com.zenvitra.huang;

import android.view.View;

final class MyGiftbagBackClickListener implements View.OnClickListener {
	final MyGiftbagActivity activity;

	MyGiftbagBackClickListener(
			final MyGiftbagActivity mp) {
		activity = mp;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}

/*
 * Opens SearchActivity from the gift-bag screen; the Intent is kept in the activity's intent field
 * and replaces any earlier one.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class MyGiftbagSearchClickListener implements View.OnClickListener {
	final MyGiftbagActivity activity;

	MyGiftbagSearchClickListener(
			final MyGiftbagActivity mp) {
		activity = mp;
	}

	@Override
	public final void onClick(View v) {
		// 搜索按钮
		activity.intent = new Intent();
		activity.intent.setClass(activity, SearchActivity.class);
		activity.startActivity(activity.intent);
	}
}

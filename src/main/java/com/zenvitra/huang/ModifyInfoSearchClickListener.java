/*
 * Click handler that opens SearchActivity from ModifyInfoActivity with an explicit intent that
 * carries no extras.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class ModifyInfoSearchClickListener implements android.view.View.OnClickListener {

	final ModifyInfoActivity activity;

	ModifyInfoSearchClickListener(ModifyInfoActivity modifyinfoactivity) {
		activity = modifyinfoactivity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, com.zenvitra.huang.SearchActivity.class);
		activity.startActivity(intent);
	}
}

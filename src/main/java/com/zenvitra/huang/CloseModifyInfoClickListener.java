/*
 * Click handler that closes the ModifyInfoActivity it holds by calling finish, regardless of which
 * view fired.
 */
package com.zenvitra.huang;

import android.view.View;

final class CloseModifyInfoClickListener implements android.view.View.OnClickListener {

	final ModifyInfoActivity activity;

	CloseModifyInfoClickListener(ModifyInfoActivity modifyinfoactivity) {
		activity = modifyinfoactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}

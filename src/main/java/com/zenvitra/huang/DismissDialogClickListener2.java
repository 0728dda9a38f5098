/*
 * Click handler that dismisses ModifyInfoActivity's password dialog; the null check makes a click
 * harmless before that dialog exists.
 */
package com.zenvitra.huang;

import android.view.View;

final class DismissDialogClickListener2 implements android.view.View.OnClickListener {

	final ModifyInfoActivity activity;

	DismissDialogClickListener2(ModifyInfoActivity modifyinfoactivity) {
		activity = modifyinfoactivity;
	}

	public final void onClick(View view) {
		if (activity.passwordDialog != null) {
			activity.passwordDialog.dismiss();
		}
	}
}

/*
 * Click listener that closes the activity's password dialog, and does nothing when no dialog has
 * been created yet.
 */
package com.zenvitra.huang;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final GoodsExchangeActivity activity;

	DismissDialogClickListener(GoodsExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.passwordDialog != null)
			this.activity.passwordDialog.dismiss();
	}
}

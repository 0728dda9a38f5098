/*
 * Closes ExchangeActivity's password dialog when one exists; with a null dialog the tap does
 * nothing.
 */
package com.zenvitra.huang;

import android.view.View;

final class PasswordCancelListener implements View.OnClickListener {
	final ExchangeActivity activity;

	PasswordCancelListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.passwordDialog != null)
			this.activity.passwordDialog.dismiss();
	}
}

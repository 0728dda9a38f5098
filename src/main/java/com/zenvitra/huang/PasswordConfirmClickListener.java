/*
 * Confirms the password dialog. An empty field only shows a toast, and any other text is passed
 * untrimmed to the activity's verifyPassword, so spaces count as part of the password.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class PasswordConfirmClickListener implements View.OnClickListener {
	final GoodsExchangeActivity activity;
	private final EditText passwordInput;

	PasswordConfirmClickListener(GoodsExchangeActivity activity,
			EditText passwordInput) {
		this.activity = activity;
		this.passwordInput = passwordInput;
	}

	@Override
	public final void onClick(View v) {
		if (this.passwordInput.getText().toString().equals("")) {
			Toast.makeText(this.activity, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			this.activity.verifyPassword(this.passwordInput.getText().toString());
		}
	}
}

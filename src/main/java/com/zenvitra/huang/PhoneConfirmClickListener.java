/*
 * Checks both fields of the dialog before FeeExActivity's signed request starts.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Password dialog of FeeExActivity: the number typed again must be the one to recharge, then the
 * password is checked.
 */
final class PhoneConfirmClickListener implements View.OnClickListener {
	final FeeExActivity activity;
	private final EditText phoneInput;
	private final EditText passwordInput;

	PhoneConfirmClickListener(FeeExActivity activity, EditText phoneInput, EditText passwordInput) {
		this.activity = activity;
		this.phoneInput = phoneInput;
		this.passwordInput = passwordInput;
	}

	@Override
	public final void onClick(View v) {
		// The password is not trimmed, and only an exactly empty one is refused.
		String password = this.passwordInput.getText().toString();
		// The typed number is trimmed before it is compared with activity.phone, and it is checked
		// first, so a mismatch is reported even when the password is empty.
		if (!this.phoneInput.getText().toString().trim().equals(this.activity.phone)) {
			Toast.makeText(this.activity, "电话号码前后输入不一致!", Toast.LENGTH_SHORT).show();
		} else if (password.equals("")) {
			Toast.makeText(this.activity, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			FeeExActivity.startSignedRequest(this.activity, password);
		}
	}
}

/*
 * Submit handler for the password dialog. It rejects an empty field with a toast and otherwise
 * passes the text to ModifyInfoActivity.sendSignedRequest.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class PasswordSubmitClickListener implements android.view.View.OnClickListener {

	final ModifyInfoActivity activity;
	private final EditText passwordField;

	PasswordSubmitClickListener(ModifyInfoActivity modifyinfoactivity,
			EditText edittext) {
		activity = modifyinfoactivity;
		passwordField = edittext;
	}

	public final void onClick(View view) {
		// Only an exactly empty field is rejected; the text is not trimmed, so input made only of
		// spaces goes through.
		if (passwordField.getText().toString().equals("")) {
			Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			ModifyInfoActivity.sendSignedRequest(activity, passwordField.getText()
					.toString());
		}
	}
}

/*
 * Validates the change-phone form and, when every check passes, starts a background request to
 * change the account's phone. The fields are read and trimmed on each click and checked in a fixed
 * order, so only the first problem is shown as a toast. The request runs on a new thread through
 * ChangePhoneRequestRunnable, whose reply reaches the activity's infoHandler as code 2.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.util.HashMap;
import java.util.Map;

final class ChangePhoneClickListener implements View.OnClickListener {
	final ModifyInfoActivity activity;
	private final EditText newPhoneEdit;
	private final EditText confirmPhoneEdit;
	private final EditText passwordEdit;

	ChangePhoneClickListener(
			final ModifyInfoActivity mf, final EditText newPhone,
			final EditText confirmPhone, final EditText passwordEdit2) {
		activity = mf;
		newPhoneEdit = newPhone;
		confirmPhoneEdit = confirmPhone;
		passwordEdit = passwordEdit2;
	}

	@Override
	public final void onClick(final View v) {
		final String newPhone = newPhoneEdit.getText().toString()
				.trim();
		final String confirmPhone = confirmPhoneEdit.getText()
				.toString().trim();
		final String password = passwordEdit.getText().toString()
				.trim();
		// Stored before validation so ModifyInfoResultHandler can copy it into the phone input and
		// the user info when the reply is "1".
		activity.enteredPhone = newPhone;

		if (Tool.isBlank(newPhone)) {
			Toast.makeText(activity, "请输入新手机", Toast.LENGTH_SHORT).show();
		} else if (newPhone.length() < 11 && newPhone.length() > 0) {
			Toast.makeText(activity, "您输入的新手机长度有误", Toast.LENGTH_SHORT).show();
		} else if (Tool.isBlank(confirmPhone)) {
			Toast.makeText(activity, "请确认手机", Toast.LENGTH_SHORT).show();
		} else if (confirmPhone.length() < 11 && confirmPhone.length() > 0) {
			Toast.makeText(activity, "您输入的确认手机长度有误", Toast.LENGTH_SHORT).show();
		} else if (!newPhone.equals(confirmPhone)) {
			Toast.makeText(activity, "两次输入不一样", Toast.LENGTH_SHORT).show();
		} else if (Tool.isBlank(password)) {
			Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			final String url = UrlConfig.altNickUrl
					+ UrlConfig.deviceId + "&phone=" + newPhone;
			// The password goes in the form body, not in the URL.
			final Map<String, String> params = new HashMap<String, String>();
			params.put("password", password);
			// 修改手机号
			new Thread(new ChangePhoneRequestRunnable(this, url, params)).start();
		}
	}
}

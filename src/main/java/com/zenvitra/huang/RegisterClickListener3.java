/*
 * Validates the registration dialog and starts a background registration request through
 * RegisterRequestRunnable, whose reply goes to the activity's registerHandler. Nickname and phone
 * are written into the activity before validation so RegisterResultHandler2 can save them on
 * success, while the password and safe code stay local. The nickname, phone and signing key travel
 * in the URL, and the password and safe code are posted as form fields.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegisterClickListener3 implements View.OnClickListener {
	final ModifyInfoActivity activity;
	private final EditText nickEdit;
	private final EditText phoneEdit;
	private final EditText passwordEdit;
	private final EditText safeCodeEdit;

	RegisterClickListener3(final ModifyInfoActivity modifyInfoActivity,
			final EditText nickEditText, final EditText phoneEditText,
			final EditText passEditText, final EditText safeCodeEditText) {
		activity = modifyInfoActivity;
		nickEdit = nickEditText;
		phoneEdit = phoneEditText;
		passwordEdit = passEditText;
		safeCodeEdit = safeCodeEditText;
	}

	@Override
	public final void onClick(final View v) {
		activity.enteredNick = nickEdit.getText()
				.toString().trim();
		activity.enteredPhone = phoneEdit.getText()
				.toString().trim();
		final String password = passwordEdit.getText().toString()
				.trim();
		final String safecode = safeCodeEdit.getText().toString()
				.trim();
		// find() reports a match anywhere in the nickname, and a matching nickname is then
		// cleared.
		final Pattern p = Pattern.compile(activity.illegalCharPattern);
		final Matcher m = p.matcher(activity.enteredNick);
		if (Tool.isBlank(activity.enteredNick)) {
			Toast.makeText(activity, "请输入昵称", Toast.LENGTH_SHORT).show();
		} else if (m.find()) {
			Toast.makeText(activity, "昵称不可含符号", Toast.LENGTH_SHORT).show();
			nickEdit.setText("");
		} else if (Tool.isBlank(activity.enteredPhone)) {
			Toast.makeText(activity, "请输入手机", Toast.LENGTH_SHORT).show();
		} else if (activity.enteredPhone.length() < 11 && activity.enteredPhone.length() > 0) {
			Toast.makeText(activity, "您输入的手机长度有误", Toast.LENGTH_SHORT).show();
		} else if (Tool.isBlank(password)) {
			Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (Tool.isBlank(safecode)) {
			Toast.makeText(activity, "请输入安全码", Toast.LENGTH_SHORT).show();
		} else {
			// The key is the MD5 hex of deviceId, password, safe code, phone and apiSecret
			// concatenated in that order. It therefore depends on the password and safe code even
			// though neither is in the URL.
			final String key = Tool.md5Hex(UrlConfig.deviceId
					+ password + safecode + activity.enteredPhone + UrlConfig.apiSecret);
			String url;
			try {
				url = UrlConfig.registerUrl + UrlConfig.deviceId + "&nickname="
						+ URLEncoder.encode(activity.enteredNick, "gb2312")
						+ "&phone=" + activity.enteredPhone + "&key=" + key;
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
				// If GB2312 encoding is unavailable, url stays null and no request is made, with
				// no toast.
				url = null;
			}
			if (url != null) {
				// The password and safe code go in the form body, not in the URL.
				final Map<String, String> params = new HashMap<String, String>();
				params.put("password", password);
				params.put("sure", safecode);
				// 请求注册
				new Thread(new RegisterRequestRunnable(this, url, params)).start();
			}
		}
	}
}

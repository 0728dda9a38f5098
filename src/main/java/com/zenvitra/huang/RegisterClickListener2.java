/*
 * Checks the registration dialog's fields and, when all pass, starts a RegisterTask thread that
 * posts the registration. Nickname and phone are stored on the activity first, because
 * RegisterResultHandler copies them into UrlConfig.userInfo when the server accepts.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class RegisterClickListener2 implements View.OnClickListener {
	final GoodsExchangeActivity activity;
	private final EditText nicknameInput;
	private final EditText phoneInput;
	private final EditText passwordInput;
	private final EditText confirmInput;

	RegisterClickListener2(GoodsExchangeActivity activity,
			EditText nicknameInput, EditText phoneInput,
			EditText passwordInput, EditText confirmInput) {
		this.activity = activity;
		this.nicknameInput = nicknameInput;
		this.phoneInput = phoneInput;
		this.passwordInput = passwordInput;
		this.confirmInput = confirmInput;
	}

	@Override
	public final void onClick(View v) {
		this.activity.nameText = this.nicknameInput.getText().toString().trim();
		this.activity.phoneText = this.phoneInput.getText().toString().trim();
		String password = this.passwordInput.getText().toString().trim();
		String sure = this.confirmInput.getText().toString().trim();

		// The checks run in order and stop at the first failure, so one toast shows at a time. A
		// nickname matching symbolChars is also cleared.
		if (com.zenvitra.util.Tool.isBlank(this.activity.nameText)) {
			Toast.makeText(this.activity, "请输入昵称", Toast.LENGTH_SHORT).show();
		} else if (Pattern.compile(this.activity.symbolChars)
				.matcher(this.activity.nameText).find()) {
			Toast.makeText(this.activity, "昵称不可含符号", Toast.LENGTH_SHORT)
					.show();
			this.nicknameInput.setText("");
		} else if (com.zenvitra.util.Tool.isBlank(this.activity.phoneText)) {
			Toast.makeText(this.activity, "请输入手机", Toast.LENGTH_SHORT).show();
		} else if ((this.activity.phoneText.length() < 11)
				&& (this.activity.phoneText.length() > 0)) {
			Toast.makeText(this.activity, "您输入的手机长度有误", Toast.LENGTH_SHORT)
					.show();
		} else if (com.zenvitra.util.Tool.isBlank(password)) {
			Toast.makeText(this.activity, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (com.zenvitra.util.Tool.isBlank(sure)) {
			Toast.makeText(this.activity, "请输入安全码", Toast.LENGTH_SHORT).show();
		} else {
			// The key is Tool.md5Hex of deviceId, password, safe code, phone and apiSecret, joined
			// in that order.
			String key = com.zenvitra.util.Tool.md5Hex(UrlConfig.deviceId + password
					+ sure + this.activity.phoneText + UrlConfig.apiSecret);

			// url stays null if GB2312 encoding is unsupported, and then no request is sent and no
			// message is shown.
			String url = null;
			try {
				url = UrlConfig.registerUrl + UrlConfig.deviceId
						+ "&nickname="
						+ URLEncoder.encode(this.activity.nameText, "gb2312")
						+ "&phone=" + this.activity.phoneText + "&key="
						+ key;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (url != null) {
				// The password and safe code go in the form body, not in the URL.
				Map<String, String> params = new HashMap<String, String>();
				params.put("password", password);
				params.put("sure", sure);
				// The request runs on a new thread, and its reply reaches the activity through
				// registerHandler.
				new Thread(new RegisterTask(this, url, params)).start();
			}
		}
	}
}

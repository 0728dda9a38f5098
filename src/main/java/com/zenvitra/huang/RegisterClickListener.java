package com.zenvitra.huang;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Register form of ExchangeActivity. The nickname is kept in requestUrl and the phone in
 * requestTag, where ExchangeRegisterHandler reads them once the server accepts.
 */
final class RegisterClickListener implements View.OnClickListener {
	final ExchangeActivity activity;
	private final EditText nicknameInput;
	private final EditText phoneInput;
	private final EditText passwordInput;
	private final EditText confirmInput;

	RegisterClickListener(ExchangeActivity activity,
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
		this.activity.requestUrl = this.nicknameInput.getText().toString().trim();
		this.activity.requestTag = this.phoneInput.getText().toString().trim();
		String password = this.passwordInput.getText().toString().trim();
		String sure = this.confirmInput.getText().toString().trim();

		if (com.zenvitra.util.Tool.isBlank(this.activity.requestUrl)) {
			Toast.makeText(this.activity, "请输入昵称", Toast.LENGTH_SHORT).show();
		} else if (Pattern.compile(this.activity.forbiddenChars)
				.matcher(this.activity.requestUrl).find()) {
			Toast.makeText(this.activity, "昵称不可含符号", Toast.LENGTH_SHORT)
					.show();
			this.nicknameInput.setText("");
		} else if (com.zenvitra.util.Tool.isBlank(this.activity.requestTag)) {
			Toast.makeText(this.activity, "请输入手机", Toast.LENGTH_SHORT).show();
		} else if ((this.activity.requestTag.length() < 11)
				&& (this.activity.requestTag.length() > 0)) {
			Toast.makeText(this.activity, "您输入的手机长度有误", Toast.LENGTH_SHORT)
					.show();
		} else if (com.zenvitra.util.Tool.isBlank(password)) {
			Toast.makeText(this.activity, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (com.zenvitra.util.Tool.isBlank(sure)) {
			Toast.makeText(this.activity, "请输入安全码", Toast.LENGTH_SHORT).show();
		} else {
			String key = com.zenvitra.util.Tool.md5Hex(UrlConfig.appId + password
					+ sure + this.activity.requestTag + UrlConfig.apiSecret);

			String url = null;
			try {
				url = UrlConfig.registerUrl + UrlConfig.appId
						+ "&nickname="
						+ URLEncoder.encode(this.activity.requestUrl, "gb2312")
						+ "&password=" + password + "&sure=" + sure
						+ "&phone=" + this.activity.requestTag + "&key="
						+ key;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (url != null) {
				new Thread(new ExchangeRegisterTask(this, url)).start();
			}
		}
	}
}

/*
 * Validates a registration form, builds a signed register request and posts it from a new thread
 * that runs this same object. onClick stores the nickname, phone, url and form fields in instance
 * fields and run reads them back, so run sends whatever the latest click stored. Each activity has
 * its own constructor, which picks that activity's forbidden-character pattern and handler, so the
 * rest of the code is shared.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Register form of ExchangeActivity and FeeExActivity. Sends the register request on a new
 * thread; the activity's register handler gets message 1 with {reply, nickname, phone}.
 */
final class RegisterClickListener implements View.OnClickListener, Runnable {
	private final Activity activity;
	/**
	 * Used as a regular expression: any match anywhere in the nickname rejects it.
	 */
	private final String forbiddenChars;
	private final Handler handler;
	private final EditText nicknameInput;
	private final EditText phoneInput;
	private final EditText passwordInput;
	private final EditText confirmInput;
	private String nickname, phone, url;
	/**
	 * Reused across clicks; the same two keys are overwritten each time.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	RegisterClickListener(ExchangeActivity activity,
			EditText nicknameInput, EditText phoneInput,
			EditText passwordInput, EditText confirmInput) {
		this(activity, activity.forbiddenChars, activity.loadHandler,
				nicknameInput, phoneInput, passwordInput, confirmInput);
	}

	RegisterClickListener(FeeExActivity activity,
			EditText nicknameInput, EditText phoneInput,
			EditText passwordInput, EditText confirmInput) {
		this(activity, activity.illegalChars, activity.registerHandler,
				nicknameInput, phoneInput, passwordInput, confirmInput);
	}

	private RegisterClickListener(Activity activity, String forbiddenChars, Handler handler,
			EditText nicknameInput, EditText phoneInput,
			EditText passwordInput, EditText confirmInput) {
		this.activity = activity;
		this.forbiddenChars = forbiddenChars;
		this.handler = handler;
		this.nicknameInput = nicknameInput;
		this.phoneInput = phoneInput;
		this.passwordInput = passwordInput;
		this.confirmInput = confirmInput;
	}

	@Override
	public final void onClick(View v) {
		this.nickname = this.nicknameInput.getText().toString().trim();
		this.phone = this.phoneInput.getText().toString().trim();
		String password = this.passwordInput.getText().toString().trim();
		String sure = this.confirmInput.getText().toString().trim();

		// The checks run in order and stop at the first failure, so only one toast shows per tap.
		if (Tool.isBlank(this.nickname)) {
			Toast.makeText(this.activity, "请输入昵称", Toast.LENGTH_SHORT).show();
		} else if (Pattern.compile(this.forbiddenChars).matcher(this.nickname).find()) {
			Toast.makeText(this.activity, "昵称不可含符号", Toast.LENGTH_SHORT).show();
			this.nicknameInput.setText("");
		} else if (Tool.isBlank(this.phone)) {
			Toast.makeText(this.activity, "请输入手机", Toast.LENGTH_SHORT).show();
		} else if (this.phone.length() < 11) {
			Toast.makeText(this.activity, "您输入的手机长度有误", Toast.LENGTH_SHORT).show();
		} else if (Tool.isBlank(password)) {
			Toast.makeText(this.activity, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (Tool.isBlank(sure)) {
			Toast.makeText(this.activity, "请输入安全码", Toast.LENGTH_SHORT).show();
		} else {
			// The key is the md5 of deviceId, password, safe code, phone and apiSecret, joined in
			// that order; changing the order or any field gives a different key.
			String key = Tool.md5Hex(UrlConfig.deviceId + password + sure + this.phone + UrlConfig.apiSecret);
			try {
				// Only the nickname is URL-encoded, as GB2312; if the runtime lacks that encoding,
				// the exception is printed and no request starts.
				this.url = UrlConfig.registerUrl + UrlConfig.deviceId
						+ "&nickname=" + URLEncoder.encode(this.nickname, "gb2312")
						+ "&phone=" + this.phone + "&key=" + key;
				// The password and safe code go in the form body, not in the URL.
				this.params.put("password", password);
				this.params.put("sure", sure);
				new Thread(this).start();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void run() {
		// The form body is posted as UTF-8, while the nickname in the URL was encoded as GB2312.
		String result = Tool.streamToString(Tool.postForm(this.url, this.params, "UTF-8"));
		this.handler.sendMessage(this.handler.obtainMessage(1,
				new String[]{result, this.nickname, this.phone}));
	}
}

/*
 * Text watcher that caps an input at 11 characters, the length PhonefeeSubmitClickListener
 * requires for a phone number, and shows a toast when it trims.
 */
package com.zenvitra.huang;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

// 电话号码输入监听器
final class PhonefeePhoneTextWatcher implements TextWatcher {
	final PhonefeeActivity activity;
	
	PhonefeePhoneTextWatcher(PhonefeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// 如果字符长度大于11，删除最后一位
		if (s != null && s.length() > 11) {
			int idx = s.length() - 1;
			// Deletes the final character. This edit re-fires the callback, so a longer paste is
			// trimmed one character per call.
			s.delete(idx, s.length());
			Toast.makeText(activity, "只能输入11位", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}

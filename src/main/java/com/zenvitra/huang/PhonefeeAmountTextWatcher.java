/*
 * Text watcher that keeps a PhonefeeActivity input at most 11 characters and shows a toast
 * whenever it trims.
 */
package com.zenvitra.huang;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

// 输入框长度限制监听器
final class PhonefeeAmountTextWatcher implements TextWatcher {
	final PhonefeeActivity activity;
	
	PhonefeeAmountTextWatcher(PhonefeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// 如果字符长度大于11，删除最后一位
		if (s != null && s.length() > 11) {
			int idx = s.length() - 1;
			// Removes the final character wherever the new one was typed. The edit re-fires this
			// callback, so a longer paste shrinks one character per call.
			s.delete(idx, s.length());
			Toast.makeText(activity, "只能输入11位", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}

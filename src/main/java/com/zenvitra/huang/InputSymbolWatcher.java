/*
 * Strips characters matching ModifyInfoActivity's illegal-character pattern from an edited field
 * and warns the user with a toast.
 */
package com.zenvitra.huang;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InputSymbolWatcher implements TextWatcher {

	final ModifyInfoActivity activity;

	InputSymbolWatcher(ModifyInfoActivity modifyinfoactivity) {
		activity = modifyinfoactivity;
	}

	public final void afterTextChanged(Editable editable) {
		Matcher symbol = Pattern.compile(activity.illegalCharPattern).matcher(editable.toString());
		if (symbol.find()) {
			// Only the first match is removed, but changing the Editable re-runs afterTextChanged,
			// so any later matches are removed on the following calls.
			editable.delete(symbol.start(), symbol.end());
			Toast.makeText(activity, "不能输入符号", Toast.LENGTH_SHORT).show();
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
}

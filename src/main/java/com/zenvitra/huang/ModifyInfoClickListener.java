/*
 * Dispatches clicks on the modify-info screen by view id. The nickname and receiver-info Modify
 * buttons unlock their inputs and swap the Modify text for a Confirm button. The nickname Confirm
 * and phone Modify buttons defer to static ModifyInfoActivity helpers, and the receiver-info
 * Confirm button validates the fields before submitting. ModifyInfoResultHandler locks the inputs
 * again when the server confirms.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

import java.util.regex.Pattern;

final class ModifyInfoClickListener implements View.OnClickListener {
	final ModifyInfoActivity activity;

	ModifyInfoClickListener(
			final ModifyInfoActivity mf) {
		activity = mf;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.nickModify:
			activity.nickInput.setEnabled(true);
			activity.nickModifyText.setVisibility(View.GONE);
			activity.nickConfirmButton.setVisibility(View.VISIBLE);
			break;
		case R.id.nickConfirm:
			ModifyInfoActivity.confirmNickName(activity);
			break;
		case R.id.phoneModify:
			ModifyInfoActivity.phoneRegister(activity);
			break;
		case R.id.infoModify:
			activity.personInput.setEnabled(true);
			activity.addressInput.setEnabled(true);
			activity.numberInput.setEnabled(true);
			activity.postcodeInput.setEnabled(true);
			activity.infoModifyText.setVisibility(View.GONE);
			activity.infoConfirmButton.setVisibility(View.VISIBLE);
			break;
		// Values are trimmed, so surrounding spaces never count toward the blank or length checks.
		case R.id.infoConfirm:
			final String personName = activity.personInput.getText().toString()
					.trim();
			final String number = activity.numberInput.getText().toString()
					.trim();
			final String postcode = activity.postcodeInput.getText().toString()
					.trim();
			final String address = activity.addressInput.getText().toString()
					.trim();
			if (Tool.isBlank(personName)) {
				Toast.makeText(activity, "请输入收货人", Toast.LENGTH_SHORT).show();
			} else if (Pattern.compile(activity.illegalCharPattern)
					.matcher(personName).find()) {
				Toast.makeText(activity, "收货人不能输入符号", Toast.LENGTH_SHORT).show();
				activity.personInput.setText("");
			} else if (Tool.isBlank(number)) {
				Toast.makeText(activity, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (number.length() < 11 && number.length() > 0) {
				Toast.makeText(activity, "您输入的手机长度有误", Toast.LENGTH_SHORT).show();
			} else if (Tool.isBlank(postcode)) {
				Toast.makeText(activity, "请输入邮编", Toast.LENGTH_SHORT).show();
			} else if (Tool.isBlank(address)) {
				Toast.makeText(activity, "请输入地址", Toast.LENGTH_SHORT).show();
			} else {
				// nickRegister is always called first; modifyPersonalInfo follows here only when
				// that call leaves registerSkipped set.
				ModifyInfoActivity.nickRegister(activity);
				if (activity.registerSkipped) {
					ModifyInfoActivity.modifyPersonalInfo(activity);
				}
			}
			break;
		}
	}
}

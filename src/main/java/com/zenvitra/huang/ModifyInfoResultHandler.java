/*
 * Applies server replies for the modify-info screen on the UI thread, switching on msg.what: 1 is
 * a nickname change, 2 a phone change, 3 receiver info, 4 a password check and 5 a receiver-info
 * prefill from JSON. The background runnables post the raw reply string as obj, and success is the
 * exact string "1". State shared with the activity, such as enteredPhone, canSubmit and the open
 * dialogs, is read and written here.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;

import org.json.JSONObject;

final class ModifyInfoResultHandler extends Handler {
	final ModifyInfoActivity activity;

	ModifyInfoResultHandler(
			final ModifyInfoActivity mf) {
		activity = mf;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 修改昵称
			if (msg.obj.toString().equals("1")) {
				Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
				// The saved nickname comes from the input's current text, not from the reply.
				UrlConfig.userInfo.nickname = activity.nickInput
						.getText().toString().trim();
				activity.nickInput.setEnabled(false);
				activity.nickModifyText.setVisibility(View.VISIBLE);
				activity.nickConfirmButton.setVisibility(View.INVISIBLE);
			} else {
				Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			// 修改手机号
			final String phoneResult = (String) msg.obj;
			if (phoneResult.equals("1")) {
				Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
				if (activity.changePhoneDialog != null) {
					activity.changePhoneDialog.dismiss();
				}
				// enteredPhone was stored by ChangePhoneClickListener at click time.
				// ModifyReceiverInfoRunnable also posts code 2 with an empty string when offline,
				// and that lands in the final failure branch.
				UrlConfig.userInfo.phone = activity.enteredPhone;
				activity.phoneInput.setText(activity.enteredPhone);
			} else if (phoneResult.equals("0#0")) {
				if (activity.changePhoneDialog != null) {
					activity.changePhoneDialog.dismiss();
				}
				Toast.makeText(activity, "请先注册", Toast.LENGTH_SHORT).show();
				ModifyInfoActivity.nickRegister(activity);
			} else if (phoneResult.equals("0#1")) {
				Toast.makeText(activity, "密码错误", Toast.LENGTH_SHORT).show();
				activity.passwordInput.setText("");
			} else {
				Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			// 修改收货信息
			if (msg.obj.toString().equals("1")) {
				Toast.makeText(activity, "收货信息修改成功", Toast.LENGTH_SHORT).show();
				activity.personInput.setEnabled(false);
				activity.addressInput.setEnabled(false);
				activity.numberInput.setEnabled(false);
				activity.postcodeInput.setEnabled(false);
				activity.infoModifyText.setVisibility(View.VISIBLE);
				activity.infoConfirmButton.setVisibility(View.INVISIBLE);
			} else {
				Toast.makeText(activity, "收货信息修改失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			// 密码验证
			if (msg.obj.toString().equals("1")) {
				if (activity.passwordDialog != null) {
					activity.passwordDialog.dismiss();
				}
				// canSubmit records the outcome of the check, and onPasswordVerified runs only on
				// "1", after the dialog is dismissed.
				activity.canSubmit = true;
				ModifyInfoActivity.onPasswordVerified(activity);
			} else if (msg.obj.toString().equals("2")) {
				Toast.makeText(activity, "密码验证失败", Toast.LENGTH_SHORT).show();
				activity.canSubmit = false;
			} else {
				activity.canSubmit = false;
				Toast.makeText(activity, "密码验证失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:
			try {
				final String result = (String) msg.obj;
				// A reply that is not valid JSON, or that lacks any of the four keys, throws;
				// fields set before the failing key keep their new text.
				final JSONObject jsonObject = new JSONObject(result);
				activity.personInput.setText(jsonObject.getString("username"));
				activity.numberInput.setText(jsonObject.getString("phone"));
				activity.postcodeInput.setText(jsonObject.getString("code"));
				activity.addressInput.setText(jsonObject.getString("address"));
			} catch (final Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}

/*
 * Applies the registration reply on the UI thread. On "1" it stores the entered phone and nickname
 * in the shared user info, sets loginFlag, closes the register dialog and fills the phone and
 * nickname inputs. Any other reply only shows a failure toast.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

/** 这个Handler处理注册. */
final class RegisterResultHandler2 extends Handler {
	final ModifyInfoActivity activity;

	RegisterResultHandler2(
			final ModifyInfoActivity modifyInfoActivity) {
		activity = modifyInfoActivity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			try {
				// Compares obj with the String "1"; a null obj throws and is caught below.
				if (msg.obj.equals("1")) {
					activity.phoneInput.setText(activity.enteredPhone);
					UrlConfig.userInfo.phone = activity.enteredPhone;
					UrlConfig.userInfo.nickname = activity.enteredNick;
					UrlConfig.loginFlag = true;
					if (activity.registerDialog != null) {
						activity.registerDialog.dismiss();
					}
					Toast.makeText(activity, "注册成功", Toast.LENGTH_LONG).show();
					if (UrlConfig.userInfo.nickname != null
							&& !Tool.isBlank(UrlConfig.userInfo.nickname)) {
						activity.nickInput.setText(UrlConfig.userInfo.nickname);
					}
				} else {
					Toast.makeText(activity, "注册失败", Toast.LENGTH_LONG).show();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}

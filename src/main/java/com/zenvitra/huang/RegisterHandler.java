/*
 * Handles the reply to a registration request for FeeExActivity. On success it stores the nickname
 * and phone in UrlConfig, marks the user logged in and closes the dialog. Otherwise it only shows
 * a failure toast.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;

/**
 * The register reply of FeeExActivity, {reply, nickname, phone}: "1" registers the user.
 */
final class RegisterHandler extends Handler {
	final FeeExActivity activity;

	RegisterHandler(FeeExActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		// obj must be a String array. A success reply needs three entries: code, nickname and
		// phone. UrlConfig.userInfo must already exist, since only its fields are set.
		String[] reply = (String[]) msg.obj;
		if (reply[0].equals("1")) {
			UrlConfig.userInfo.nickname = reply[1];
			UrlConfig.userInfo.phone = reply[2];
			UrlConfig.loginFlag = true;
			this.activity.registerDialog.dismiss();
			Toast.makeText(this.activity, "注册成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this.activity, "注册失败", Toast.LENGTH_LONG).show();
		}
	}
}

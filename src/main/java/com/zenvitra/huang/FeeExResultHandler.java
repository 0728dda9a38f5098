/*
 * Receives the two stages of a phone recharge: a password verdict (0, 1 or 2) and then the
 * recharge reply (3). Only verdict 1 goes on: it disables the exchange button and shows progress
 * before runTask. Reply 3 restores both, whatever its content.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;

/**
 * The pay replies of FeeExActivity: the password check (0 failed, 1 right, 2 wrong), which
 * starts the recharge, and the recharge (3, "code#balance").
 */
final class FeeExResultHandler extends Handler {
	final FeeExActivity activity;

	FeeExResultHandler(FeeExActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.passwordDialog.dismiss();
			Toast.makeText(this.activity, "兑换失败", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			this.activity.passwordDialog.dismiss();
			Toast.makeText(this.activity, "密码错误", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			this.activity.passwordDialog.dismiss();
			this.activity.exchangeButton.setEnabled(false);
			this.activity.progressBar.setVisibility(View.VISIBLE);
			FeeExActivity.runTask(this.activity, this.activity.phone, this.activity.selectedAmount);
			break;
		case 3:
			this.activity.exchangeButton.setEnabled(true);
			this.activity.progressBar.setVisibility(View.GONE);
			// The reply must split into exactly two parts with code "0" or "1". "1#250" stores
			// "250" as the user's fee balance, "0#250" reports insufficient funds, and anything
			// else shows the unknown-error toast.
			String[] result = ((String) msg.obj).split("#");
			if (result.length == 2 && result[0].equals("0")) {
				Toast.makeText(this.activity, "金额不足!", Toast.LENGTH_SHORT).show();
			} else if (result.length == 2 && result[0].equals("1")) {
				UrlConfig.userInfo.fee = result[1];
				Toast.makeText(this.activity, "充值成功!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.activity, "出现未知错误!", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}

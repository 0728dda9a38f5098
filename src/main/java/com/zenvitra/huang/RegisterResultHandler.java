/*
 * Handles the registration reply from RegisterTask. An exact "1" stores the phone and nickname in
 * UrlConfig.userInfo, sets loginFlag and registered, and closes the register dialog. Any other
 * text shows a failure toast.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;

final class RegisterResultHandler extends Handler {
	final GoodsExchangeActivity activity;

	RegisterResultHandler(GoodsExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				// A null obj throws here, and the catch only prints it, so no toast is shown.
				String result = msg.obj.toString();
				if (result.equals("1")) {
					UrlConfig.userInfo.phone = this.activity.phoneText;
					UrlConfig.userInfo.nickname = this.activity.nameText;
					UrlConfig.loginFlag = true;

					this.activity.registered = true;

					if (this.activity.registerDialog != null) {
						this.activity.registerDialog.dismiss();
					}
					Toast.makeText(this.activity, "注册成功",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this.activity, "注册失败",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}

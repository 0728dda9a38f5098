/*
 * UI-thread handler for HuangFragment that applies worker results. What 1 is a sign-in reply, 2
 * refreshes the name, fee and power labels from UrlConfig.userInfo, and 3 saves the head image.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;

final class SignResultHandler extends Handler {

	final HuangFragment fragment;

	SignResultHandler(HuangFragment huangfragment) {
		fragment = huangfragment;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:
			// Any reply longer than one character counts as success; a single "0" is a failure,
			// and any other single character shows nothing.
			if (((String) message.obj).length() > 1) {
				String bonus;
				String power;
				String days;
				String parts[];

				Logger.log("sign......" + (String) message.obj);
				days = null;
				power = null;
				bonus = null;
				// reply format: power#days#bonus
				parts = ((String) message.obj).split("#");
				// Missing fields stay null: "120#3" gives power 120, days 3 and no bonus, so the
				// plain streak toast appears.
				for (int i = 0; i < parts.length; ++i) {

					if (i == 0) {
						power = parts[0];
					} else if (i == 1) {
						days = parts[1];
					} else if (i == 2) {
						bonus = parts[2];
					}
				}
				// With "120#3#5" the bonus of 5 is shown; a bonus of "0" falls back to the plain
				// toast.
				if (bonus != null && !bonus.equals("0")) {
					Toast.makeText(fragment.activity,
							"连续" + days + "天签到,今天人品爆发，多送" + bonus + "体力", 2000).show();
				} else {
					Toast.makeText(fragment.activity,
							"连续" + days + "天签到", 2000).show();
				}
				if (power != null) {
					fragment.powerText.setText("体力：" + power);
				}
				// Records the new power and sets signState to "1" in the shared user info.
				UrlConfig.userInfo.power = power;
				UrlConfig.userInfo.signState = "1";
			} else if (((String) message.obj).equals("0")) {
				Toast.makeText(fragment.activity, "签到失败", 2000).show();
			}
			break;
		case 2:
			// Exceptions here, such as one from a missing user info, are logged rather than
			// thrown.
			try {
				if (UrlConfig.userInfo.nickname != null) {
					fragment.usernameText.setText(UrlConfig.userInfo.nickname);
				}
				if (UrlConfig.userInfo.fee != null) {
					fragment.feeText
							.setText("话费:" + UrlConfig.userInfo.fee);
				}
				if (UrlConfig.userInfo.power != null) {
					fragment.powerText
							.setText("体力:" + UrlConfig.userInfo.power);
				}
			} catch (Exception exception) {
				Logger.log("huangFragment......" + exception.toString());
			}
			break;
		case 3:
			fragment.saveHeadImage();
			break;
		}
	}
}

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
			if (((String) message.obj).length() > 1) {
				String s1;
				String s2;
				String s;
				String parts[];

				Logger.log("sign......" + (String) message.obj);
				s = null;
				s2 = null;
				s1 = null;
				// reply format: power#days#bonus
				parts = ((String) message.obj).split("#");
				for (int i = 0; i < parts.length; ++i) {

					if (i == 0) {
						s2 = parts[0];
					} else if (i == 1) {
						s = parts[1];
					} else if (i == 2) {
						s1 = parts[2];
					}
				}
				if (s1 != null && !s1.equals("0")) {
					Toast.makeText(fragment.activity,
							(new StringBuilder("连续")).append(s)
									.append("天签到,今天人品爆发，多送").append(s1)
									.append("体力").toString(), 2000).show();
				} else {
					Toast.makeText(fragment.activity,
							(new StringBuilder("连续")).append(s).append("天签到")
									.toString(), 2000).show();
				}
				if (s2 != null) {
					fragment.powerText.setText((new StringBuilder("体力：")).append(s2)
							.toString());
				}
				UrlConfig.userInfo.power = s2;
				UrlConfig.userInfo.signState = "1";
				// the callback is read but not notified
				HostActivity host = fragment.host;
			} else if (((String) message.obj).equals("0")) {
				Toast.makeText(fragment.activity, "签到失败", 2000).show();
			}
			break;
		case 2:
			try {
				if (UrlConfig.userInfo.nickname != null) {
					fragment.usernameText.setText(UrlConfig.userInfo.nickname);
				}
				if (UrlConfig.userInfo.fee != null) {
					fragment.feeText
							.setText((new StringBuilder("话费:")).append(
									UrlConfig.userInfo.fee).toString());
				}
				if (UrlConfig.userInfo.power != null) {
					fragment.powerText
							.setText((new StringBuilder("体力:")).append(
									UrlConfig.userInfo.power).toString());
				}
			} catch (Exception exception) {
				Logger.log((new StringBuilder("huangFragment......")).append(
						exception.toString()).toString());
			}
			break;
		case 3:
			fragment.saveHeadImage();
			break;
		}
	}
}

/*
 * Handles main-thread messages for the home page's first ad gallery and the daily sign-in. Message
 * 1 slides the gallery forward one position; 5 and 6 rebind it, with 5 also reloading ads when
 * online; 2 applies a sign-in response string; 3 shows the signed state from stored user info.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

final class SignInHandler extends Handler {
	final HomePageFragment fragment;

	SignInHandler(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				HomePageFragment.slideFirstGallery(fragment);
				fragment.lastPosition++;
				fragment.firstGallery.setSelection(fragment.lastPosition);
				break;
			case 2:
				// The progress bar is hidden and the sign button re-enabled before parsing, so
				// both recover whatever the response holds.
				fragment.firstProgress.setVisibility(View.INVISIBLE);
				fragment.signLayout.setEnabled(true);
				String[] parts;
				String power = null;
				String bonus = null;
				String day = null;
				String last = null;
				// A response of one character or less is a failure code; only "0" shows the
				// failure toast.
				if (((String) msg.obj).length() > 1) {
					Logger.log("sign......" + (String) msg.obj);
					// Response fields are separated by '#': power, days, bonus, last id
					parts = ((String) msg.obj).split("#");
					// Missing fields stay null. With "80#3", power is 80, day is 3, and bonus and
					// last stay null, so the plain streak toast shows.
					for (int i = 0; i < parts.length; i++) {
						if (i == 0) {
							power = parts[0];
						} else if (i == 1) {
							day = parts[1];
						} else if (i == 2) {
							bonus = parts[2];
						} else if (i == 3) {
							last = parts[3];
						}
					}
					if (bonus == null || bonus.equals("0")) {
						Toast.makeText(fragment.activity, "连续" + day + "天签到", 2 * 1000).show();
					} else {
						Toast.makeText(fragment.activity, "连续" + day + "天签到,今天人品爆发，多送" + bonus + "体力", 2 * 1000)
								.show();
					}
					// On success the power and sign state are stored globally and on the
					// fragment before the activity is notified.
					UrlConfig.userInfo.power = power;
					UrlConfig.userInfo.signState = "1";
					fragment.signStatus = "1";
					UrlConfig.lastId = last;
					fragment.signText.setText("已签");
					fragment.signStateText.setBackgroundResource(R.drawable.home_sign_pressed);
					fragment.activityCallback.onSignIn();
				} else {
					if (((String) msg.obj).equals("0")) {
						Toast.makeText(fragment.activity, "签到失败", 2 * 1000).show();
					}
				}
				break;
			case 3:
				// The signed state shows only when signState is "1" and lastId parses to a
				// positive number.
				if (UrlConfig.userInfo.signState.equals("1") && Integer.valueOf(UrlConfig.lastId).intValue() > 0) {
					fragment.signText.setText("已签");
					fragment.signStateText.setBackgroundResource(R.drawable.home_sign_pressed);
				}
				break;
			case 5:
				HomePageFragment.bindFirstGallery(fragment);
				if (Tool.isNetworkConnected(fragment.activity)) {
					HomePageFragment.reloadFirstAd(fragment);
				}
				break;
			case 6:
				HomePageFragment.bindFirstGallery(fragment);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

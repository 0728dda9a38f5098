/*
 * Click listener in PhonefeeActivity that starts AddFriendsActivity with a fresh explicit Intent
 * on each click, without finishing the phone-fee screen.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

// 添加好友点击监听器
final class PhonefeeAddFriendsClickListener implements View.OnClickListener {
	final PhonefeeActivity activity;
	
	PhonefeeAddFriendsClickListener(PhonefeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 进入添加好友页
		Intent intent = new Intent();
		intent.setClass(activity, AddFriendsActivity.class);
		activity.startActivity(intent);
	}
}

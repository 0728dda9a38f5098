/*
 * Click listener that opens SearchActivity from the phone-fee screen with a fresh explicit Intent,
 * keeping PhonefeeActivity open beneath it.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

//话费中心搜索按键点击监听器
final class PhonefeeSearchClickListener implements View.OnClickListener {
	final PhonefeeActivity activity;
	
	PhonefeeSearchClickListener(PhonefeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 进入搜索页
		Intent intent = new Intent();
		intent.setClass(activity, SearchActivity.class);
		activity.startActivity(intent);
	}
	
}

/*
 * Click listener that closes the phone-fee screen by finishing PhonefeeActivity; it holds no other
 * state.
 */
package com.zenvitra.huang;

import android.view.View;

// 话费中心关闭按键点击监听器
final class PhonefeeCloseClickListener implements View.OnClickListener {
	final PhonefeeActivity activity;
	
	PhonefeeCloseClickListener(PhonefeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 关闭当前页面，结束话费中心
		activity.finish();
	}
	
}

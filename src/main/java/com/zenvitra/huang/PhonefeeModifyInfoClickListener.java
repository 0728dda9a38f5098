/*
 * Click listener that starts ModifyInfoActivity from PhonefeeActivity with an explicit Intent
 * built on each click.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

// 修改信息点击监听器
final class PhonefeeModifyInfoClickListener implements View.OnClickListener {
	final PhonefeeActivity activity;
	
	PhonefeeModifyInfoClickListener(PhonefeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 进入修改信息页
		activity.startActivity(new Intent(activity, ModifyInfoActivity.class));
	}
}

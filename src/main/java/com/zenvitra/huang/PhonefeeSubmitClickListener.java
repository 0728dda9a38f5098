/*
 * Validates the exchange form on click; if it passes, it disables the pay button and starts
 * PhonefeeRechargeRequestRunnable on a new thread. The checks run in order: both numbers filled,
 * activity.fee at least 10, numbers equal, then 11 characters. Only the first failure is shown as
 * a toast.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.Toast;

// 提交按键点击监听器
final class PhonefeeSubmitClickListener implements View.OnClickListener {
	final PhonefeeActivity activity;
	
	PhonefeeSubmitClickListener(PhonefeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.phoneInput.getText().toString().equals("")
				|| activity.confirmPhoneInput.getText().toString().equals("")) {
			Toast.makeText(activity, "请确认号码输入不为空！", Toast.LENGTH_SHORT).show();
		} else if(Double.parseDouble(activity.fee) < 10) {
			Toast.makeText(activity, "您的话费小于最小兑换额！", Toast.LENGTH_SHORT).show();
		} else {
			if (!(activity.phoneInput.getText().toString().equals("") || activity.confirmPhoneInput
					.getText().toString().equals(""))) {
				if(!activity.phoneInput.getText().toString()
				        .equals(activity.confirmPhoneInput.getText().toString())) {
					Toast.makeText(activity, "电话号码前后输入不一致!", Toast.LENGTH_SHORT).show();
				} else {
					if (activity.phoneInput.getText().toString()
							.equals(activity.confirmPhoneInput.getText().toString())) {
						if (activity.phoneInput.getText().toString().length() != 11) {
							Toast.makeText(activity, "电话号码应为11位", Toast.LENGTH_SHORT).show();
						} else {
							// 请求结果返回后再启用按键
							activity.payButton.setEnabled(false);
							// 提交充值请求
							new Thread(
									new PhonefeeRechargeRequestRunnable(PhonefeeSubmitClickListener.this))
									.start();
						}
					}
				}
			}
		}
	}
}

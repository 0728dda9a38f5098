/*
 * Handles the password-check result. Any message closes the password dialog. Message 1 locks the
 * exchange button, shows progress and starts the exchange with the stored name, postcode and
 * address, while 0 and 2 only show a toast.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class ExchangeResultHandler extends Handler {
	final GoodsExchangeActivity activity;

	ExchangeResultHandler(GoodsExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.passwordDialog != null) {
			activity.passwordDialog.dismiss();
		}

		switch (msg.what) {
		case 1:
			activity.exchangeButton.setEnabled(false);

			activity.exchangeButton.setEnabled(false);
			activity.progressBar2.setVisibility(View.VISIBLE);

			activity.startExchange(activity.nameText,
					activity.postcodeText, activity.addressText);
			break;

		case 0:
			Toast.makeText(activity, "兑换失败", Toast.LENGTH_SHORT).show();
			break;

		case 2:
			Toast.makeText(activity, "密码错误", Toast.LENGTH_SHORT).show();
			break;

		default:
		}
	}
}

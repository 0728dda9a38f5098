/*
 * Dispatches every click in ExchangeActivity by view id and writes the chosen number and amount
 * straight into the activity's fields. Amount buttons have no case of their own and fall to
 * default, where their position in feeButtons picks the value from fees. The exchange button only
 * validates the number and opens dialogs; the password dialog's confirm button then calls
 * startExchange.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;

/**
 * The one click listener of ExchangeActivity: back, search, the six amount buttons, the number
 * choices, the contact picker and the exchange button.
 */
final class ExchangeButtonListener implements View.OnClickListener {
	final ExchangeActivity activity;

	/** The amounts of the feeButtons, in the same order. */
	private final int[] fees = new int[]{10, 20, 30, 50, 100, 200};

	ExchangeButtonListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.activity.finish();
			break;
		case R.id.search:
			this.activity.startActivity(new Intent(this.activity, SearchActivity.class));
			break;
		case R.id.btnToMe:
			// The own number, when one is stored (null, empty and "0" mean none).
			if (UrlConfig.userInfo.phone != null && !UrlConfig.userInfo.phone.equals("")
					&& !UrlConfig.userInfo.phone.equals("0"))
				this.activity.numberInput.setText(UrlConfig.userInfo.phone);
			break;
		case R.id.btnToFriend:
			this.activity.numberInput.setText("");
			this.activity.numberInput.requestFocus();
			break;
		case R.id.addContact:
			// ContactsActivity answers with result code 1 and the "number" extra.
			this.activity.startActivityForResult(new Intent(this.activity, ContactsActivity.class), 0);
			break;
		case R.id.exchange:
			// After trimming, the number must be exactly 11 characters; the code does not check
			// that they are digits.
			String number = this.activity.numberInput.getText().toString().trim();
			if (number.equals("")) {
				Toast.makeText(this.activity, "请确认号码输入不为空！", Toast.LENGTH_SHORT).show();
			} else if (number.length() != 11) {
				Toast.makeText(this.activity, "电话号码应为11位", Toast.LENGTH_SHORT).show();
			} else {
				// showRegisterDialog runs first, alreadyRegistered is read only after it returns,
				// and the password dialog opens only when that flag is true.
				ExchangeActivity.showRegisterDialog(this.activity);
				if (this.activity.alreadyRegistered)
					ExchangeActivity.showPasswordDialog(this.activity);
			}
			break;
		default:
			// One of the amount buttons: it becomes the selected amount and is shown in the
			// accent colour.
			for (int i = 0; i < this.activity.feeButtons.length; i++) {
				if (view == this.activity.feeButtons[i]) {
					this.activity.selectedFee = this.fees[i];
					this.activity.selectedFeeIndex = i;
				}
				this.activity.feeButtons[i].setTextColor(this.activity.getResources().getColor(
						view == this.activity.feeButtons[i] ? R.color.zv_accent : R.color.zv_text_dark));
			}
			break;
		}
	}
}

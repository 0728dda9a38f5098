/*
 * Routes clicks on the exchange screen by view id. Back finishes the activity, search opens
 * SearchActivity, the address toggle shows or hides the info layout, and the exchange button
 * checks the shipping form. The checked name, postcode and address are stored on the activity.
 * Later steps, such as the password check and the exchange request, read them from there.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.app.R;

import java.util.regex.Pattern;

final class ExchangeButtonClickListener implements View.OnClickListener {
	final GoodsExchangeActivity activity;

	ExchangeButtonClickListener(GoodsExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.back:
			this.activity.finish();
			break;

		case R.id.search:
			this.activity.startActivity(new Intent(this.activity,
					SearchActivity.class));

			break;

		case R.id.addresshide:
			// infoHidden, the layout's visibility and the icon are all flipped together, so the
			// three stay in step on every click.
			if (this.activity.infoHidden) {
				this.activity.infoLayout.setVisibility(View.VISIBLE);
				this.activity.openImage
						.setBackgroundResource(R.drawable.closeinfo);
				this.activity.infoHidden = false;
			} else {
				this.activity.infoLayout.setVisibility(View.GONE);
				this.activity.openImage
						.setBackgroundResource(R.drawable.openinfo);
				this.activity.infoHidden = true;
			}
			break;

		case R.id.exchange_goods:
			this.activity.nameText = this.activity.nameInput.getText()
					.toString().trim();
			this.activity.postcodeText = this.activity.postcodeInput.getText()
					.toString().trim();
			this.activity.addressText = this.activity.addressInput.getText()
					.toString().trim();

			// The checks run in order and stop at the first failure, so only one toast appears per
			// click. A name with any match of symbolChars is also cleared from the input.
			if (com.zenvitra.util.Tool.isBlank(this.activity.nameText))
				Toast.makeText(this.activity, "请输入收货人", Toast.LENGTH_SHORT).show();
			else if (Pattern.compile(this.activity.symbolChars)
					.matcher(this.activity.nameText).find()) {
				Toast.makeText(this.activity, "不能输入符号", Toast.LENGTH_SHORT).show();
				this.activity.nameInput.setText("");
			} else if (com.zenvitra.util.Tool.isBlank(this.activity.postcodeText))
				Toast.makeText(this.activity, "请输入邮编", Toast.LENGTH_SHORT).show();
			else if (com.zenvitra.util.Tool.isBlank(this.activity.addressText))
				Toast.makeText(this.activity, "请输入地址", Toast.LENGTH_SHORT).show();
			else {
				// registered is read right after showRegisterDialog returns. RegisterResultHandler
				// sets it only when a later server reply is handled, so this click opens the
				// password dialog only if registered was already true.
				this.activity.showRegisterDialog();

				if (this.activity.registered)
					this.activity.showPasswordDialog();
			}
			break;
		}
	}
}

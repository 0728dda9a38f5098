/*
 * Dispatches FeeExActivity's clicks by view id. Back finishes the activity, the info toggle flips
 * infoHidden together with the layout's visibility and icon, and the exchange button hands over to
 * checkAndExchange. Amount buttons fall to default.
 */
package com.zenvitra.huang;

import android.view.View;

import com.zenvitra.app.R;

/**
 * The one click listener of FeeExActivity: back, the number form, the four amount buttons and
 * the exchange button.
 */
final class FeeExClickListener implements View.OnClickListener {
	final FeeExActivity activity;

	/** The amounts of the amountButtons, in the same order. */
	private final int[] amounts = new int[]{10, 30, 50, 100};

	FeeExClickListener(FeeExActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.activity.finish();
			break;
		case R.id.addresshide:
			// infoHidden must mirror the layout's visibility, since each tap reads it to pick the
			// opposite state.
			if (this.activity.infoHidden) {
				this.activity.infoLayout.setVisibility(View.VISIBLE);
				this.activity.openImage.setBackgroundResource(R.drawable.closeinfo);
				this.activity.infoHidden = false;
			} else {
				this.activity.infoLayout.setVisibility(View.GONE);
				this.activity.openImage.setBackgroundResource(R.drawable.openinfo);
				this.activity.infoHidden = true;
			}
			break;
		case R.id.exchange_goods:
			FeeExActivity.checkAndExchange(this.activity);
			break;
		default:
			// One of the amount buttons: it becomes the selected amount, shown in the accent colour.
			for (int i = 0; i < this.activity.amountButtons.length; i++) {
				if (view == this.activity.amountButtons[i]) {
					this.activity.selectedAmount = this.amounts[i];
					this.activity.selectedIndex = i;
				}
				this.activity.amountButtons[i].setTextColor(this.activity.getResources().getColor(
						view == this.activity.amountButtons[i] ? R.color.zv_accent : R.color.zv_text_dark));
			}
			break;
		}
	}
}

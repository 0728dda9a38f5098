/*
 * Click listener that simply closes the GuessList screen it was built with.
 */
package com.zenvitra.huang;

import android.view.View;

final class GuessListCloseClickListener implements View.OnClickListener {
	final GuessList list;

	GuessListCloseClickListener(GuessList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		this.list.finish();
	}
}

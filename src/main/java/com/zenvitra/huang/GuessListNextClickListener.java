/*
 * Click listener that opens the GuessYouLike screen and finishes GuessList, so going back does not
 * return to the list.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class GuessListNextClickListener implements View.OnClickListener {
	final GuessList list;

	GuessListNextClickListener(GuessList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.list, GuessYouLike.class);

		this.list.startActivity(intent);
		this.list.finish();
	}
}

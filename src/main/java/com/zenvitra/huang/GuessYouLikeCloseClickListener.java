/*
 * Click listener that closes the GuessYouLike screen without writing the current selections
 * anywhere.
 */
package com.zenvitra.huang;

import android.view.View;

final class GuessYouLikeCloseClickListener implements View.OnClickListener {
	final GuessYouLike activity;

	GuessYouLikeCloseClickListener(GuessYouLike guessyoulike) {
		this.activity = guessyoulike;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

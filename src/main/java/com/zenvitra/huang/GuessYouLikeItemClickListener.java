/*
 * Toggles one GuessYouLike cell. The entry found through the layout's index tag flips its selected
 * flag, and the cell switches between the guessitem_bg2 and guessitem_bg1 backgrounds. The confirm
 * listener later reads this flag to save the types.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.LinearLayout;

import com.zenvitra.app.R;
import com.zenvitra.huang.model.GuessLikeInfo;

final class GuessYouLikeItemClickListener implements View.OnClickListener {
	final GuessYouLikeHandler handler;
	private final LinearLayout layout;

	GuessYouLikeItemClickListener(GuessYouLikeHandler handler,
			LinearLayout layout) {
		this.handler = handler;
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		// The entry's flag, not the drawable, decides which way to flip, so a cell pre-selected by
		// the handler turns off on its first click.
		if (!((GuessLikeInfo) this.handler.activity.entries
				.get(((Integer) this.layout.getTag()).intValue()))
				.selected) {
			this.layout.setBackgroundDrawable(this.handler.activity
					.getResources().getDrawable(R.drawable.guessitem_bg2));
			((GuessLikeInfo) this.handler.activity.entries
					.get(((Integer) this.layout.getTag()).intValue())).selected = true;
		} else {
			this.layout.setBackgroundDrawable(this.handler.activity
					.getResources().getDrawable(R.drawable.guessitem_bg1));
			((GuessLikeInfo) this.handler.activity.entries
					.get(((Integer) this.layout.getTag()).intValue())).selected = false;
		}
	}
}

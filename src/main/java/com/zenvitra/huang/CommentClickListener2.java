/*
 * Click listener that asks its CommentActivity to load the comments again on every click.
 */
package com.zenvitra.huang;

import android.view.View;

final class CommentClickListener2 implements View.OnClickListener {
	final CommentActivity activity;

	CommentClickListener2(
			final CommentActivity mp) {
		activity = mp;
	}

	@Override
	public final void onClick(View v) {
		activity.loadComments();
	}
}

/*
 * Listens to one word's out animation and hides that word's TextView when the animation finishes.
 */
package com.zenvitra.viewbean;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Hides a word once its out animation ends; the next animateOut round removes the hidden words.
 */
final class Animate2ListerForRTV implements Animation.AnimationListener {
	final RandomTextView randomTextView;
	private final TextView textView;

	Animate2ListerForRTV(RandomTextView randomTextView, TextView textView) {
		this.randomTextView = randomTextView;
		this.textView = textView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the finished word takes no layout space while it waits to
		// be removed.
		textView.setVisibility(View.GONE);
	}
}

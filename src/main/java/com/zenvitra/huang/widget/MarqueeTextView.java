/*
 * Overrides only isFocused. The three constructors pass straight through, so the view can be built
 * in code or from XML, with or without a style.
 */
package com.zenvitra.huang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字
 * A single-line TextView (ellipsize="marquee" in XML) whose marquee runs all the time: a plain
 * TextView only scrolls while it has the focus, so this one always reports itself focused.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Every instance reports focus, so several marquees on one screen all scroll at the same time.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}

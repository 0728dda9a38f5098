package com.zenvitra.misc;

import com.zenvitra.app.R;

/**
 * Attribute arrays that the custom views read, in attribute id order.
 */
public final class StyleableAttrs {

	/** ExpandableTextView: 0 expanded, 1 collapsedLines. */
	public static final int[] expandableTextView = R.styleable.ExpandableTextView;
}

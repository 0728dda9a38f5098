/*
 * Opens the comment input by moving the footer switcher to its next child, showing the editor and
 * giving it focus so typing can start.
 */
package com.zenvitra.huang;

import android.view.View;

final class ShowCommentInputListener implements android.view.View.OnClickListener {

	final ImageDialog dialog;

	ShowCommentInputListener(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final void onClick(View view) {
		dialog.footSwitcher.showNext();
		dialog.commentEditor.setVisibility(View.VISIBLE);
		dialog.commentEditor.requestFocus();
		dialog.commentEditor.requestFocusFromTouch();
	}
}

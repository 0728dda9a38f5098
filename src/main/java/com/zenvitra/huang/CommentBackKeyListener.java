/*
 * Key listener for ImageDialog that uses the back key to collapse the comment input back to the
 * footer's first child.
 */
package com.zenvitra.huang;

import android.view.KeyEvent;
import android.view.View;

final class CommentBackKeyListener implements android.view.View.OnKeyListener {

	final ImageDialog dialog;

	CommentBackKeyListener(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialog.footSwitcher.getDisplayedChild() == 1) {
				dialog.footSwitcher.setDisplayedChild(0);
				dialog.commentEditor.clearFocus();
				dialog.commentEditor.setVisibility(View.GONE);
			}
			// Back is consumed on both key down and key up, even when the input is already closed.
			return true;
		}
		return false;
	}
}

package com.zenvitra.huang;

import android.view.KeyEvent;
import android.view.View;

final class CommentBackKeyListener implements android.view.View.OnKeyListener {

	final ImageDialog dialog;

	CommentBackKeyListener(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		if (i == 4) {
			if (dialog.footSwitcher.getDisplayedChild() == 1) {
				dialog.footSwitcher.setDisplayedChild(0);
				dialog.commentEditor.clearFocus();
				dialog.commentEditor.setVisibility(8);
			}
			return true;
		}
		return false;
	}
}

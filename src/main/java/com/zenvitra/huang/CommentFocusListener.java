/*
 * Shows the soft keyboard when the watched view gains focus, and hides it through the view's
 * window token when focus is lost.
 */
package com.zenvitra.huang;

import android.view.View;

final class CommentFocusListener implements android.view.View.OnFocusChangeListener {

	final ImageDialog dialog;

	CommentFocusListener(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final void onFocusChange(View view, boolean flag) {
		if (flag) {
			dialog.inputManager.showSoftInput(view, 0);
		} else {
			dialog.inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}

/*
 * Click handler that finishes the ImageDialog activity it was built with, whatever view was
 * clicked.
 */
package com.zenvitra.huang;

import android.view.View;

final class CloseImageDialogClickListener implements android.view.View.OnClickListener {

	final ImageDialog dialog;

	CloseImageDialogClickListener(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final void onClick(View view) {
		dialog.finish();
	}
}

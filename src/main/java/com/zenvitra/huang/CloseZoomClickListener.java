/*
 * Click handler that finishes its ImageZoomDialog whenever any view it is attached to is clicked.
 */
package com.zenvitra.huang;

import android.view.View;

final class CloseZoomClickListener implements android.view.View.OnClickListener {

	final ImageZoomDialog dialog;

	CloseZoomClickListener(ImageZoomDialog imagezoomdialog) {
		dialog = imagezoomdialog;
	}

	public final void onClick(View view) {
		dialog.finish();
	}
}

/*
 * Click handler that opens SearchActivity from ImageDialog through an explicit intent; the dialog
 * is not finished.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class SearchClickListener2 implements android.view.View.OnClickListener {

	final ImageDialog dialog;

	SearchClickListener2(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(dialog, SearchActivity.class);
		dialog.startActivity(intent);
	}
}

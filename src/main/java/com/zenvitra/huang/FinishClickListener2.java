/*
 * Closes the picture viewer activity when the attached view is clicked.
 */
package com.zenvitra.huang;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {

	final PictureViewer pictureViewer;
	
	FinishClickListener2(PictureViewer pictureViewer) {
		this.pictureViewer = pictureViewer;
	}
	
	@Override
	public final void onClick(View v) {
		pictureViewer.finish();
	}
}

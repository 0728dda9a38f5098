/*
 * Closes the upload screen when the back button is clicked.
 */
package com.zenvitra.huang;

import android.view.View;

/**
 * 返回按钮点击
 *
 */
final class FinishClickListener3 implements View.OnClickListener {
	FinishClickListener3(UploadimageActivity uploadimageActivity) {
		this.activity = uploadimageActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	final UploadimageActivity activity;
}

/*
 * Image loader callback for ImageZoomDialog. Once the bitmap arrives it is stored, fitted to the
 * screen width and centered through the dialog's matrix, which is then applied to the zoom view;
 * the other callbacks are empty.
 */
package com.zenvitra.huang;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class ZoomImageLoadingListener implements ImageLoadingListener {

	final ImageZoomDialog dialog;

	ZoomImageLoadingListener(ImageZoomDialog imagezoomdialog) {
		dialog = imagezoomdialog;
	}

	public final void onLoadingCancelled(String s, View view) {
	}

	public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
		dialog.zoomBitmap = bitmap;
		dialog.fitToScreenWidth();
		dialog.center();
		dialog.zoomImageView.setImageMatrix(dialog.matrix);
	}

	public final void onLoadingFailed(String s, View view, FailReason failreason) {
	}

	public final void onLoadingStarted(String s, View view) {
	}
}

/*
 * Capture button handler for CameraActivity. It crops the preview, encodes it as JPEG, hands the
 * bytes back through the activity's result intent and then closes the activity.
 */
package com.zenvitra.huang;

import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

final class CaptureClickListener implements android.view.View.OnClickListener {

	final CameraActivity activity;

	CaptureClickListener(CameraActivity cameraactivity) {
		activity = cameraactivity;
	}

	public final void onClick(View view) {
		Bitmap bitmap = activity.cropBitmap();
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100,
				bytearrayoutputstream);
		activity.imageData = bytearrayoutputstream.toByteArray();
		// Recycled only after compress has copied the pixels into the byte array.
		bitmap.recycle();
		activity.resultIntent.putExtra("bitmap", activity.imageData);
		activity.finish();
	}
}

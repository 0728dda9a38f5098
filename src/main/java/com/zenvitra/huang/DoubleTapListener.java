/*
 * Turns a double tap on the picture viewer into one zoomIn call; returning true marks the event as
 * consumed by the gesture detector.
 */
package com.zenvitra.huang;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	
	final PictureViewer pictureViewer;
	
	DoubleTapListener(PictureViewer pictureViewer) {
		this.pictureViewer = pictureViewer;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		pictureViewer.zoomIn();
		return true;
	}
}

/*
 * Shows one image full screen, loaded from the url extra by Universal Image Loader, with a close
 * button. Touches drive two matrices: savedMatrix holds the state at the start of a drag or pinch,
 * and matrix is rebuilt from it on each move. center clamps the scale and position before the
 * matrix is applied to the ImageView. fitToScreenWidth needs a non-null zoomBitmap, and center
 * skips its centring while zoomBitmap is null.
 */
package com.zenvitra.huang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvitra.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageZoomDialog extends Activity implements OnClickListener,OnTouchListener {

	ImageView zoomImageView;
	private Button closeButton;
		
	Bitmap zoomBitmap;
	private DisplayImageOptions displayOptions;
	
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began, and each move scales by the new spacing divided by
	 * this.
	 */
	float oldDist = 1f;

	/**
	 * Set by fitToScreenWidth and 0 until then, so the lower clamp in center has no effect before
	 * that call.
	 */
	float minScale;
	
	private String imageUrl;
	
	private Intent intent;
	DisplayMetrics metrics;
	
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	
	/**
	 * Euclidean distance between the first two pointers. It is called only on ACTION_POINTER_DOWN
	 * and on moves in ZOOM state, and both times two pointers are down.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	final static int NONE = 0;
	final static int DRAG = 1;
	final static int ZOOM = 2;
	private int mode = NONE;

	int touchState = 0;

	// keeps the zoom within limits and centres the image on screen
	final void center() {

		float convertedX = 0f;
		float convertedY = 0f;
		float m[] = new float[9];
		matrix.getValues(m);

		// Clamps only during a pinch. Below minScale the matrix is reset to a pure scale, which
		// also drops its translation. Above 6 it returns to the scale saved when the pinch began.
		if (touchState == ZOOM) {
			if (m[Matrix.MSCALE_X] < minScale) {
				matrix.setScale(minScale, minScale);
			}

			final float maxScale = 6;
			if (m[Matrix.MSCALE_X] > maxScale) {
				matrix.set(savedMatrix);
			}
		}

		Matrix matrix2 = new Matrix();
		matrix2.set(matrix);
		RectF rect;
		try {
			rect = new RectF(0f, 0f, zoomBitmap.getWidth(),zoomBitmap.getHeight());
		} catch (Exception e) {
			return;
		}
		matrix2.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		// Usable height is the screen less the close button and a twentieth of the screen, for
		// example 1920 - 100 - 96 = 1724.
		int viewHeight = metrics.heightPixels - closeButton.getHeight() - metrics.heightPixels / 20;
		// An image shorter than the usable height is centred: one 1000 high with its top at 0
		// moves down by (1724 - 1000) / 2 = 362. A taller image is pulled up if there is a gap
		// above its top, or moved so its bottom meets the ImageView's height.
		if (height < viewHeight) {
			convertedY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			convertedY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			convertedY = zoomImageView.getHeight() - rect.bottom;
		}

		int viewWidth = metrics.widthPixels;
		// The same rule applies across the screen width: a 2000-wide image whose left edge sits at
		// 50 moves by -50 to close the gap.
		if (width < viewWidth) {
			convertedX = (viewWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			convertedX = -rect.left;
		} else if (rect.right < viewWidth) {
			convertedX = viewWidth - rect.right;
		}
		matrix.postTranslate(convertedX, convertedY);

	}

	// scales the image to the screen width and keeps that as the smallest zoom
	void fitToScreenWidth() {
		// The screen width over the bitmap width, for example 1080 / 540 = 2. postScale multiplies
		// the current matrix, so calling this a second time scales the image again.
		minScale = (float) metrics.widthPixels / zoomBitmap.getWidth();
		matrix.postScale(minScale, minScale);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView image = (ImageView) view;
		// ACTION_MASK strips the pointer index bits, so any additional finger going down matches
		// ACTION_POINTER_DOWN.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			touchState = DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == DRAG) {
				// Each move starts again from savedMatrix and adds the full offset from the start
				// point, so rounding does not build up across events.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
			} else if (touchState == ZOOM) {
				float newDist = spacing(event);
				// Spacings of 10 pixels or less are ignored to avoid extreme ratios. Fingers
				// moving from 150 to 300 apart give a scale of 2 about the midpoint.
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float tScale = newDist / oldDist;
					matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);

				}
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture, and a finger still down does not drag again until a
		// new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			touchState = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchState = ZOOM;
			}
			break;
		}
		// Runs after every event, so clamping and centring apply throughout the gesture, not only
		// at its end.
		this.center();
		image.setImageMatrix(matrix);
		// Returning true consumes the event, so the later move and up events of the same gesture
		// reach this listener.
		return true;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom_dialog);
		
		// Empty or failing URLs show the default icon. RGB_565 uses 2 bytes per pixel instead of
		// the 4 of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.defaultico)
		.showImageOnFail(R.drawable.defaultico)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		MyApplication.getInstance().addActivity(this);
		intent = getIntent();
		imageUrl = intent.getStringExtra("url");
		
		// Screen size is read here, before any touch can arrive, because center and
		// fitToScreenWidth use it.
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		zoomImageView = (ImageView) findViewById(R.id.imagezoomdialog_image);
		zoomImageView.setOnTouchListener(this);
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new CloseZoomClickListener(this));
		
		ImageLoader.getInstance().displayImage(imageUrl, zoomImageView, displayOptions, new ZoomImageLoadingListener(this));
	}
	
	@Override
	public void onClick(View v) {
	}
	
}

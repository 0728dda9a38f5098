/*
 * Shows an image from a file path, lets the user pan and pinch-zoom it, and crops a square from
 * the screen. onCreate decodes the file named by the "bitmap" extra, downsampled according to file
 * size, and installs this activity as the image's touch listener. onTouch keeps the image
 * transform in imageMatrix and starts each gesture from a copy in savedMatrix. It switches
 * touchMode between 0 (idle), 1 (drag) and 2 (zoom). cropBitmap snapshots the window and cuts out
 * a centered square.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.viewbean.CameraView;

import java.io.File;
import java.io.FileInputStream;

public class CameraActivity extends Activity implements
		android.view.View.OnTouchListener {
	private CameraView cameraView;
	private Button backButton;
	private TextView confirmView;
	Intent resultIntent;
	private ImageView imageView;
	Matrix imageMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDistance = 1f;
	int windowTop = 0;
	int titleBarOffset = 0;
	private Intent inputIntent;
	byte[] imageData = null;
	private Bitmap bitmap = null;

	/**
	 * Returns the Euclidean distance between the first two pointers, so it is only valid while at
	 * least two pointers are down.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Returns null if any step of the capture throws, since the exception is caught and only
	 * printed.
	 */
	final Bitmap cropBitmap() {
		Bitmap bm = null;

		try {
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			this.windowTop = rect.top;
			this.titleBarOffset = getWindow().findViewById(
					android.R.id.content).getTop()
					- this.windowTop;
			int cameraWidth = this.cameraView.getWidth();
			int cameraHeight = this.cameraView.getHeight();
			// The camera view is hidden before the drawing cache is built, so the snapshot shows
			// the image beneath it.
			this.cameraView.setVisibility(View.INVISIBLE);
			View view = getWindow().getDecorView();

			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap b1 = view.getDrawingCache();

			// The square's side is half the camera width, centered horizontally and around the
			// camera view's vertical middle, then shifted down by windowTop. For example, width
			// 480, height 800 and windowTop 50 give x 120, y (400 - 120) + 50 = 330 and side 240.
			int x = cameraWidth / 4;
			int y = (cameraHeight / 2 - cameraWidth / 4) + this.windowTop;
			int w = cameraWidth / 2;
			int h = cameraWidth / 2;

			bm = Bitmap.createBitmap(b1, x, y, w, h);
			b1.recycle();

		} catch (Exception e) {

			e.printStackTrace();
		}

		return bm;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		MyApplication.getInstance().addActivity(this);
		this.imageView = (ImageView) findViewById(R.id.imageView);
		this.cameraView = (CameraView) findViewById(R.id.cameraView);
		this.backButton = (Button) findViewById(R.id.back);
		this.confirmView = (TextView) findViewById(R.id.confirm);
		this.inputIntent = getIntent();
		this.resultIntent = new Intent();

		if (inputIntent != null) {
			String bitmapPath = inputIntent.getStringExtra("bitmap");

			if (bitmapPath != null) {
				File file = new File(bitmapPath);

				if (file.exists()) {
					try {
						FileInputStream fileInputStream = new FileInputStream(file);
						BitmapFactory.Options options = new BitmapFactory.Options();
						int scale = 1;

						// The sample size divides each dimension by that factor. A 2 MB file
						// decodes at 1/4 width and height, 1.2 MB at 1/3, 800 KB at 1/2, and up to
						// 500 KB at full size.
						if (file.length() > 1024 * 1024 * 1.5) {
							scale = 4;
						} else if (file.length() > 1024 * 1024
								&& file.length() < 1024 * 1024 * 1.5) {
							scale = 3;
						} else if (file.length() > 1024 * 500) {
							scale = 2;
						}

						options.inSampleSize = scale;
						this.bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
						fileInputStream.close();
						this.imageView.setImageBitmap(bitmap);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		imageView.setOnTouchListener(this);
		this.backButton.setOnClickListener(new CloseClickListener(this));
		this.confirmView.setOnClickListener(new CaptureClickListener(this));
		
		// The result is registered at creation with code 3 and the current imageData value under
		// "bitmap".
		this.resultIntent.putExtra("bitmap", this.imageData);
		setResult(3, this.resultIntent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		// Masking strips the pointer-index bits, so second-finger POINTER_DOWN and POINTER_UP
		// events match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;

		case MotionEvent.ACTION_MOVE:

			if (touchMode == 1) {
				imageMatrix.set(savedMatrix);
				// Each move restarts from the saved matrix and applies the total offset from the
				// down point, so successive events do not stack translations.
				imageMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);
			} else if (touchMode == 2) {
				float newDistance = spacing(event);

				// Spreads of 10 pixels or less are ignored. Above that, the scale is the ratio to
				// the starting spread (for example 150 / 100 = 1.5), centered on the midpoint
				// recorded at POINTER_DOWN.
				if (newDistance > 10f) {
					imageMatrix.set(savedMatrix);

					float scale = newDistance / oldDistance;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);

			// Fingers 10 pixels apart or closer do not start zoom mode, which keeps oldDistance
			// from becoming a tiny divisor.
			if (oldDistance > 10f) {
				savedMatrix.set(imageMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = 2;

			}

			break;
		}

		view.setImageMatrix(imageMatrix);
		// Returning true consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}

}

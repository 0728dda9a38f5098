/*
 * Shows a picture decoded from a local file path passed in the starting intent, with its praise
 * count shown beside it. Buttons for wallpaper, download, praise, share and back each get their
 * own listener that is given this activity. The package-private fields picture, imageUrl, imageId,
 * praiseText, shareContent and clientId hold the state those listeners can reach. Every touch goes
 * to a GestureDetector with a DoubleTapListener. zoomIn swaps the shown ImageView for a new one
 * holding a scaled copy of the picture.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.zenvitra.app.R;

public class PictureViewer extends Activity
{
	ImageView pictureView;
	Bitmap picture;
	private GestureDetector gestureDetector;
	private LinearLayout download;
	private LinearLayout setWall;
	private LinearLayout share;
	private Button imageViewBack;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Cumulative scale against the original picture: it starts at 1, and each zoomIn multiplies it
	 * by 1.25, so two zooms give 1.5625.
	 */
	float scaleX = 1;
	float scaleY = 1;
	/**
	 * Counts zoomed views and doubles as the id of the zoomed view now shown; 0 means the layout's
	 * own pictureView is still in place.
	 */
	int zoomCount = 0;
	String filePath = null;	
	
	Matrix matrix = new Matrix();
	Matrix tempMatrix = new Matrix();
	int touchMode = 0;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	
	private LinearLayout praiseLayout;
	TextView praiseText;
	String praiseNum = null;
	String imageId = null;
	
	LinearLayout imageContainer;

	String clientId;
	String imageUrl;
	String shareText = null;
	ShareContent shareContent;
	ShareListener shareListener;
	
	// replaces the shown image with a copy scaled up by a further 25%
	void zoomIn()
	{
		// Scaling always starts from the original picture, not from the last copy. For example, a
		// 400x300 picture becomes 500x375 on the first zoom and about 625x469 on the second.
		int width = picture.getWidth();
		int height = picture.getHeight();
		scaleX = (float) (scaleX * 1.25);
		scaleY = (float) (scaleY * 1.25);
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(scaleX, scaleY);
		Bitmap scaled;
		try {
			scaled = Bitmap.createBitmap(picture, 0, 0, width, height, scaleMatrix, true);
		} catch (Exception e) {
			return;
		}
		// The first zoom removes pictureView; later zooms find the previous copy by its id. That
		// works only while no other view in the layout has the same small id.
		if (zoomCount == 0) {
			imageContainer.removeView(pictureView);
		} else {
			imageContainer.removeView((ImageView)findViewById(zoomCount));
		}
		zoomCount++;
		ImageView zoomedView = new ImageView(this);
		// The new view takes the incremented count as its id (1 after the first zoom), which the
		// next zoomIn uses to find and remove it.
		zoomedView.setId(zoomCount);
		zoomedView.setImageBitmap(scaled);
		imageContainer.addView(zoomedView);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictureviewer);
		// Registers this activity with the application-wide list kept by MyApplication.
		MyApplication.getInstance().addActivity(this);
		
		pictureView = (ImageView)findViewById(R.id.imageView);
		imageContainer = (LinearLayout)findViewById(R.id.layout);
		setWall = (LinearLayout)findViewById(R.id.setWall);
		download = (LinearLayout)findViewById(R.id.downloadImage);
		share = (LinearLayout)findViewById(R.id.shareButton);
		praiseText = (TextView)findViewById(R.id.praise);
		imageViewBack = (Button)findViewById(R.id.back);
		praiseLayout = (LinearLayout)findViewById(R.id.praiseClick);
		
		gestureDetector = new GestureDetector(new DoubleTapListener(this));
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels-80;
		
		shareText = "土豪，这里是示例手游平台，高端大气上档次，我和我的小伙伴们都惊呆了";
		shareContent = new ShareContent("示例工作室",
				shareText,
				"http://www.app.example/app.apk",
				Uri.parse("http://www.app.example/app/icon.png"));
		shareListener = new ShareListener(this);
		// Reads the client id that the social SDK's configuration holds for this media type.
		clientId = SocialConfig.getInstance(this).getClientId(
				MediaType.BAIDU);
	
		Intent intent = getIntent();
		
		filePath = intent.getStringExtra("filepath");
		praiseNum = intent.getStringExtra("praisenum");
		imageUrl = intent.getStringExtra("imageurl");
		imageId = intent.getStringExtra("imageid");
		
		// decodeFile returns null when the path is missing or not decodable, and the view then
		// shows no image.
		picture = BitmapFactory.decodeFile(filePath);
		pictureView.setImageBitmap(picture); 
		
		setWall.setOnClickListener(new WallpaperClickListener(this));
		download.setOnClickListener(new DownloadClickListener2(this));
		praiseLayout.setOnClickListener(new PraiseClickListener(this));
		share.setOnClickListener(new ShareClickListener3(this));

		imageViewBack.setOnClickListener(new FinishClickListener2(this));
				
		// Without a praisenum extra, the praise text keeps the layout's value.
		if(praiseNum!=null) {
			praiseText.setText(praiseNum + "赞");
		}
		
	}
	
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	// Every event reaches the detector first; its result is ignored, and the activity's
    	// default handling decides the return value.
    	gestureDetector.onTouchEvent(event);
 		return super.onTouchEvent(event);
 	}
	
}

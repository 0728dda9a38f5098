/*
 * Shows a full-screen photo browser. The intent supplies the starting page, title, file path,
 * image URL and a serialized PhotoList, whose photos feed a ViewPager through BrowsePagerAdapter.
 * The footer has comment, download and share buttons, plus a ViewSwitcher holding a comment editor
 * and a publish button. Each behaviour lives in a separate listener class that receives this
 * activity. The activity registers itself with MyApplication when created, and dialogHandler is
 * the last thing onCreate sets.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.zenvitra.adapter.BrowsePagerAdapter;
import com.zenvitra.app.R;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.PhotoList;

public class ImageDialog extends Activity {

	private TextView titleView;
	private ImageButton backButton;
	private ViewPager viewPager;
	private ImageButton searchButton;
	

	BrowsePagerAdapter pagerAdapter;
	
	DataLoader dataLoader;
	InputMethodManager inputManager;
	
	String title;
	
	ShareContent shareContent;
	
	String imageUrl;
	
	private String filePath;
	
	String defaultText = null;
	String textA = null;
	String textB = null;
	String textC = null;
	String moreUrl, cacheKey, photoType;
	
	/**
	 * Page index to open, taken from the pos extra, and 0 when that extra is absent.
	 */
	private int position = 0;
	private Bitmap thumbnail = null;
	
	private LinearLayout shareButton;
	private LinearLayout downloadButton;
	private LinearLayout commentButton;
	
	ViewSwitcher footSwitcher;
	
	EditText commentEditor;
	Button publishButton;
	
	int counter = 0;
	Boolean fetchIdle = true;
	Boolean noMorePhotos = false;
	
	int currentIndex;
	
	Handler dialogHandler;
	
	ShareResultListener2 shareHelper;
	String clientId;
	PhotoList imageList = new PhotoList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_dialog);
		
		MyApplication.getInstance().addActivity(this);
		inputManager = (InputMethodManager) ImageDialog.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				
		Intent intent = this.getIntent();
		position = intent.getIntExtra("pos", 0);
		title = intent.getStringExtra("title");
		filePath = intent.getStringExtra("filepath");
		imageUrl = intent.getStringExtra("imageurl");
		// getSerializableExtra returns null when the imagelist extra is missing, and the getCount
		// call below would then throw NullPointerException.
		imageList = (PhotoList)intent.getSerializableExtra("imagelist");
		dataLoader = new DataLoader();
		
		// True only when the total is not a multiple of 30, e.g. 65 gives 5 and sets noMorePhotos, 60
		// gives 0. The upper bound is always met for non-negative totals.
		if((imageList.getCount() % 30 > 0) && (imageList.getCount() % 30 < 30)){
			noMorePhotos = true;
		}
		
		shareHelper = new ShareResultListener2(ImageDialog.this);
		defaultText = "土豪，这里是示例手游平台，高端大气上档次，我和我的小伙伴们都惊呆了";
		// Client id registered for the Baidu media type in the social SDK configuration.
		clientId = SocialConfig.getInstance(ImageDialog.this).getClientId(MediaType.BAIDU);
		
		footSwitcher = (ViewSwitcher)findViewById(R.id.foot_viewswitcher);
		commentButton = (LinearLayout)findViewById(R.id.commentButton);
		downloadButton = (LinearLayout)findViewById(R.id.downloadImage);
		shareButton = (LinearLayout)findViewById(R.id.shareButton);
		commentEditor = (EditText)findViewById(R.id.foot_editer);
		publishButton = (Button)findViewById(R.id.foot_pubcomment);
		
		commentButton.setOnClickListener(new ShowCommentInputListener(this));
		commentEditor.setOnFocusChangeListener(new CommentFocusListener(this));
		commentEditor.setOnKeyListener(new CommentBackKeyListener(this));
		// pageListener is set by a field initializer, which runs at construction, so it is already
		// non-null here even though it is declared below onCreate.
		publishButton.setOnClickListener(pageListener);
		downloadButton.setOnClickListener(new LoadImageClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener2(this));
				
		backButton = (ImageButton) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.head_title);
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		pagerAdapter = new BrowsePagerAdapter(this, imageList.getPhotos());
		titleView.setText(title);
		
		backButton.setOnClickListener(new CloseImageDialogClickListener(this));
		
		searchButton = (ImageButton)findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchClickListener2(this));
				
		// The adapter is set before setCurrentItem so that the requested position refers to an
		// existing page.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ImagePagerChangeListener(this));		
		viewPager.setCurrentItem(position);
		
		dialogHandler = new CommentResultHandler(this);
	}
	
	/**
	 * Publishing a comment goes through CommentSendListener, which is bound to the publish button
	 * in onCreate.
	 */
	private View.OnClickListener pageListener = new CommentSendListener(
			this);
	
}

/*
 * Runs the game detail screen. onCreate reads gameId, gameName and icoUrl from the intent, builds
 * two image-display option sets and fixed share content, and gives the DownloadManager singleton
 * this activity as its context. It then binds the views, gives each clickable view its own
 * listener object and loads the details on a new thread through GameDetailLoader. updateHandler
 * holds a GameDetailHandler. Fields are package-private, so the listener classes in this package
 * can read and change them. onRestart resets the three tab icons so the detail tab shows as
 * pressed.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.zenvitra.app.R;
import com.zenvitra.util.DatabaseHelper;
import com.zenvitra.util.DownloadManager;
import com.zenvitra.util.Tool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Map;

public class GameDetail extends Activity implements OnClickListener {

	private ImageButton backButton;
	private ImageButton searchButton;
	
	LinearLayout moreLayout;

	private TextView titleText;
	
	LinearLayout recommendList;
	
	ScrollView scrollView;

	ImageView giftBagIcon;
	ImageView gameDetailIcon;
	ImageView openInfoIcon;
	
	TextView gameNameText;
	TextView downNumText;
	TextView gameTypeText;
	TextView versionText;
	TextView sizeText;

	private LinearLayout shareButton;

	LinearLayout imageList;
	/**
	 * These are not set here; they stay null until other code fills them.
	 */
	ImageView[] imageViews;
	String[] imageUrls;
	ProgressBar progressBar;

	private Button downloadButton;

	TextView gameIntroText;
	TextView showDetailText;
	
	ImageView gameIcon;
	ImageView appTypeIcon;

	Intent intent;

	String gameId;
	String gameName;
	String icoUrl;

	DatabaseHelper databaseHelper;

	Map extras;
	
	String md5;

	ShareContent shareContent;
	ShareResultListener shareListener;
	String clientId;
	
	ArrayList recommendItems;

	DisplayImageOptions stubOptions;
	DisplayImageOptions emptyOptions;
	
	Handler updateHandler;
	
	/**
	 * The selected tab is kept as a string, starting at "0".
	 */
	private String selectedTab = "0";

	/**
	 * Image sizes start at 0, and expanded starts false, so the intro begins collapsed.
	 */
	int imageWidth = 0;
	int imageHeight = 0;
	boolean expanded = false;

	private DownloadManager downloadManager;

	/**
	 * Each call starts a new thread, so calling it twice runs two loaders.
	 */
	final void loadGameDetail(String gameId) {
		GameDetailLoader loader = new GameDetailLoader(this, gameId);
		(new Thread(loader)).start();
	}

	/**
	 * Left empty: onCreate gives every clickable view its own listener object and never registers
	 * this activity as one.
	 */
	@Override
	public void onClick(View v) {
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gamedetail);
		MyApplication.getInstance().addActivity(this);

		// defaultico shows while loading, for an empty uri and on failure. Images are cached in
		// memory and on disc and decoded as RGB_565, which uses 2 bytes per pixel and has no
		// alpha.
		stubOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultico)
				.showImageForEmptyUri(R.drawable.defaultico)
				.showImageOnFail(R.drawable.defaultico).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		// Same settings as stubOptions, except that defaultimage is the placeholder.
		emptyOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultimage)
				.showImageForEmptyUri(R.drawable.defaultimage)
				.showImageOnFail(R.drawable.defaultimage).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		intent = getIntent();

		gameId = intent.getStringExtra("gameId");
		gameName = intent.getStringExtra("gameName");
		icoUrl = intent.getStringExtra("icoUrl");

		databaseHelper = new DatabaseHelper();

		// The share title, text, apk link and icon are fixed and do not depend on the game shown.
		shareContent = new ShareContent("示例手游",
				"土豪，这里是示例手游平台，高端大气上档次，我和我的小伙伴们都惊呆了",
				"http://www.game-share.example/app.apk", Uri.parse("http://www.game-share.example/app/icon.png"));
		shareListener = new ShareResultListener(this);
		// The client id is read from SocialConfig for MediaType.BAIDU at creation time.
		clientId = SocialConfig.getInstance(GameDetail.this).getClientId(
				MediaType.BAIDU);
		
		// DownloadManager is a singleton shared with other screens, and here it receives this
		// activity as its context.
		downloadManager = DownloadManager.getInstance();
		downloadManager.setContext(GameDetail.this);
		
		openInfoIcon = (ImageView) findViewById(R.id.openInfo);
		moreLayout = (LinearLayout) findViewById(R.id.more);
		
		giftBagIcon = (ImageView) findViewById(R.id.giftBagText);
		gameDetailIcon = (ImageView) findViewById(R.id.gameDetailText);

		gameIcon = (ImageView) findViewById(R.id.gameIco);

		gameNameText = (TextView) findViewById(R.id.gameName);
		downNumText = (TextView) findViewById(R.id.downNum);
		gameTypeText = (TextView) findViewById(R.id.gameType);
		versionText = (TextView) findViewById(R.id.version);
		sizeText = (TextView) findViewById(R.id.size);

		shareButton = (LinearLayout) findViewById(R.id.shareButton);

		imageList = (LinearLayout) findViewById(R.id.imageList);

		downloadButton = (Button) findViewById(R.id.download);

		gameIntroText = (TextView) findViewById(R.id.gameIntro);
		appTypeIcon = (ImageView) findViewById(R.id.appType);
		showDetailText = (TextView) findViewById(R.id.showDetail);
		
		recommendList = (LinearLayout) findViewById(R.id.recommendList);
		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		// valueOf("END") resolves to TruncateAt.END, which puts an ellipsis at the end of cut
		// intro text.
		gameIntroText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		// The handler is created before loadGameDetail starts the loader thread.
		updateHandler = new GameDetailHandler(this);

		moreLayout.setOnClickListener(new CommentClickListener(this));
		openInfoIcon.setOnClickListener(new OpenInfoClickListener(this));
		
		giftBagIcon.setOnClickListener(new GiftClickListener(this));
		gameDetailIcon.setOnClickListener(new TabClickListener(this));
		
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new FinishClickListener(this));
		
		searchButton = (ImageButton) findViewById(R.id.search);
		// INVISIBLE hides the button but keeps its space, so the header layout does not shift.
		searchButton.setVisibility(View.INVISIBLE);
		
		titleText = (TextView) findViewById(R.id.head_title);
		
		titleText.setText("游戏详情");

		shareButton.setOnClickListener(new ShareClickListener(this));

		downloadButton.setOnClickListener(new DownloadClickListener(this));

		showDetailText.setOnClickListener(new DetailToggleListener(this));
		gameIntroText.setOnClickListener(new DescriptionToggleListener(this));
		
		// Loading starts only after every view and listener is bound.
		loadGameDetail(gameId);
		
		// The "detailed" event is reported on every onCreate.
		Tool.reportEvent("detailed");

	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// onRestart runs when the screen returns from the stopped state. It puts the detail tab
		// back to pressed and the gift and open-info icons back to normal.
		gameDetailIcon.setBackgroundResource(R.drawable.gamedetail_press);
		giftBagIcon.setBackgroundResource(R.drawable.giftbag_normal);
		openInfoIcon.setBackgroundResource(R.drawable.opentext_normal);
	}

}

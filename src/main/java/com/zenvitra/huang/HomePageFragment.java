/*
 * Builds a three-page swipeable home screen: two news pages, each with a banner gallery and a
 * pull-to-refresh game list, and a gift bag list page. onAttach prepares the image options, two
 * timers and the data loader, and onCreateView then inflates all three pages. It wires listener
 * and handler objects that are each given this fragment, and starts background loads for both
 * banners, both news lists and the first gift bag page. Package-level static methods take the
 * fragment as an argument to rebind or animate each gallery and to reset the gift page counters.
 * The ViewPager and the header tabs share one index for the page shown.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.adapter.GalleryAdapter;
import com.zenvitra.adapter.GiftListAdapter;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.AdData;
import com.zenvitra.huang.widget.PullToRefreshView;
import com.zenvitra.pull.PullToRefreshListView;
import com.zenvitra.util.Tool;
import com.zenvitra.viewbean.MyGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HomePageFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private View rootView;
	private ImageButton searchButton;
	private LinearLayout headLinear;
	/**
	 * Filled in initViews in tab order (first page, second page, gift bag page), so a pager
	 * position, a header tab index and a list index all name the same page.
	 */
	ViewPager viewPager;
	ArrayList pageViews;

	/**
	 * Both arrays are sized to the header's child count in initViews and indexed by tab position.
	 */
	private TextView[] titleTexts;
	private ImageView[] titleImages;

	int currentTab = 0;

	DisplayImageOptions imageOptions;
	DataLoader dataLoader;

	Activity activity;
	/**
	 * The hosting activity cast in onAttach; an activity that does not implement ClickHandler
	 * makes onAttach throw ClassCastException.
	 */
	ClickHandler activityCallback;

	private View firstPage;
	PullToRefreshView firstRefreshView;
	MyGallery firstGallery;
	GalleryAdapter galleryAdapter;
	TextView signText;
	ProgressBar firstProgress;
	LinearLayout gameList;
	Intent intent;
	/**
	 * Created in onAttach, scheduled in onCreateView and cancelled in onDestroy; the same holds
	 * for secondTimer.
	 */
	private Timer firstTimer;

	private View secondPage;
	PullToRefreshView secondRefreshView;
	MyGallery secondGallery;
	GalleryAdapter secondGalleryAdapter;
	LinearLayout signLayout;
	private LinearLayout hdLayout;
	TextView signStateText,firstText4;
	LinearLayout secondGameList;
	private Timer secondTimer;

	Handler newsHandler, refreshHandler, newsListHandler, secondHandler;

	private View giftbagView;
	PullToRefreshListView bagListView;
	TextView myGiftNum;
	/**
	 * giftbagList backs bagAdapter; giftbagCache receives the single page most recently fetched by
	 * fetchGiftbag.
	 */
	ArrayList giftbagList, giftbagCache;
	GiftListAdapter bagAdapter;
	ListView bagListDisplay;
	LinearLayout giftProgressBar, noGoodLayout;
	TextView tipsText;
	ImageView jiongImage;
	/**
	 * Shown in myGiftNum; replaced by the parsed sum only when page 0 is fetched from the network.
	 */
	String giftbagCountText = "0";
	/**
	 * Both counters start at 0; fetchGiftbag reads one of them to pick the page and then moves
	 * them according to the list's refreshMode, and the refresh button zeroes both.
	 */
	int giftPageNo, giftPageNoAlt;
	int pageNo;

	Handler giftHandler;

	/**
	 * Copied from userInfo.signState; the value "1" switches the sign label to its signed text and
	 * pressed background.
	 */
	String signStatus = null;
	private TextView diamondText,firstText2;


	private String userId;

	List newsList = new ArrayList();
	AdData firstAdData;
	int lastPosition, secondPosition;
	Boolean loaded = false;
	int loadCount = 0;
	String useMethod;
	String giftContent;
	int clickedPosition;
	List secondNewsList = new ArrayList();
	AdData secondAdData;
	int secondLoadCount = 0;
	Boolean secondLoaded = false;

	private ImageButton myGiftButton, refreshButton;
	/**
	 * False while fetchGiftbag is running; the refresh button does nothing until it is true again.
	 */
	private boolean isReady = false;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.activityCallback = (ClickHandler) activity;
		// Every image state (loading, empty URI, failure) falls back to the default icon; RGB_565
		// stores two bytes per pixel instead of the four of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultico)
				.showImageForEmptyUri(R.drawable.defaultico)
				.showImageOnFail(R.drawable.defaultico).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		firstTimer = new Timer();
		secondTimer = new Timer();
		dataLoader = new DataLoader();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, and ids other than these two buttons are ignored.
		if (v.getId() == myGiftButton.getId()) {
			intent = new Intent();
			intent.setClass(activity, MyGiftbagActivity.class);
			startActivity(intent);
		} else if (v.getId() == refreshButton.getId()) {
			// Zeroing both counters and emptying the list makes loadGiftbag start again from page
			// 0 instead of appending to the old pages.
			if (isReady) {
				giftPageNo = 0;
				giftPageNoAlt = 0;
				giftbagList.clear();
				loadGiftbag();
			}
		}

	}

	@Override   
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.homepage, null);
		searchButton = (ImageButton) rootView.findViewById(R.id.search);

		// userId stays null when no user info is loaded.
		if (UrlConfig.userInfo != null) {
			this.userId = UrlConfig.userInfo.nickname;
		}

		/********************头条列表页*************************/
		firstPage = activity.getLayoutInflater().inflate(R.layout.home_firstitem, null);
		firstRefreshView = (PullToRefreshView) firstPage.findViewById(R.id.first_news_pull_refresh_view);
		firstGallery = (MyGallery) firstPage.findViewById(R.id.image1);
		signText = (TextView) firstPage.findViewById(R.id.text1);
		firstProgress = (ProgressBar) firstPage.findViewById(R.id.progressBar1);
		firstText2 = (TextView) firstPage.findViewById(R.id.text2);
		gameList = (LinearLayout) firstPage.findViewById(R.id.gameList);


		newsListHandler = new NewsListHandler(this);
		// The float cast keeps the fraction; the gallery is 300 px tall at 480 px screen width and
		// scales with width, e.g. width 720 gives scale 1.5 and height 450.
		float scale = (float) UrlConfig.screenWidth / 480;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstGallery.getLayoutParams();
		lp.height = (int) (300 * scale);

		signLayout = (LinearLayout) firstPage.findViewById(R.id.lay_sign);
		hdLayout = (LinearLayout) firstPage.findViewById(R.id.lay_hd);
		signStateText = (TextView) firstPage.findViewById(R.id.text3);
		firstText4 = (TextView) firstPage.findViewById(R.id.text4);

		hdLayout.setOnTouchListener(new ButtonTouchListener(this));
		signLayout.setOnTouchListener(new SignTouchListener(this));

		if (UrlConfig.userInfo != null) {
			this.signStatus = UrlConfig.userInfo.signState;
		}

		// equals is called on the field only after the null check, so a missing sign state leaves
		// the layout's default text.
		if (this.signStatus != null && this.signStatus.equals("1")) {
			signText.setText("已签");
			signStateText.setBackgroundResource(R.drawable.home_sign_pressed);
		}

		searchButton.setOnClickListener(new SearchClickListener(this));
		View moreView = activity.getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		gameList.addView(moreView);
		// The task first runs 5000 ms after scheduling and then every 3000 ms on the timer's own
		// background thread.
		firstTimer.schedule(new RefreshTimerTask(this), 5000, 3000);
		firstRefreshView.setOnHeaderRefreshListener(new PullRefreshListener(this));
		firstRefreshView.setOnFooterRefreshListener(new LoadMoreListener(this));

		/*****************************礼遇页*********************************/
		secondPage = activity.getLayoutInflater().inflate(R.layout.home_secondpage, null);

		// 刷新和加载更多的组件
		secondRefreshView = (PullToRefreshView) secondPage
				.findViewById(R.id.news_pull_refresh_view);
		secondGallery = (MyGallery) secondPage
				.findViewById(R.id.secondimage1);
		secondGameList = (LinearLayout) secondPage.findViewById(R.id.secondgameList);

		secondHandler = new FlaggedNewsListHandler(this);
		scale = (float) UrlConfig.screenWidth / 480;
		lp = (RelativeLayout.LayoutParams) secondGallery.getLayoutParams();
		lp.height = (int) (300 * scale);
		View secondMoreView = activity.getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		secondGameList.addView(secondMoreView);
		secondTimer.schedule(new NewsRefreshTimerTask(this), 5000, 3000);
		secondRefreshView.setOnHeaderRefreshListener(new HuangPullRefreshListener(this));
		secondRefreshView.setOnFooterRefreshListener(new HuangLoadMoreListener(this));

		/*********************礼包页***********************************/
		giftbagView = activity.getLayoutInflater().inflate(
				R.layout.home_giftbag, null);

		String giftbagDir;
		// Online, saved pages whose names end in "giftbag" (such as "0.giftbag" or "-1.giftbag")
		// are deleted so fresh pages replace them; offline they are kept for fetchGiftbag to read.
		if (UrlConfig.networkConnected) {
			giftbagDir = UrlConfig.storageDir + File.separator + "giftbag";
			File[] files = new File(giftbagDir).listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.getName().endsWith("giftbag")) {
						file.delete();
					}
				}
			}
		}

		diamondText = (TextView) giftbagView.findViewById(R.id.diamond);
		// The diamond text is optional. When userInfo or its diamond is null, the label keeps
		// its layout value.
		try {
			if (UrlConfig.userInfo != null
					&& UrlConfig.userInfo.diamond != null) {
				diamondText.setText(UrlConfig.userInfo.diamond);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		giftbagList = new ArrayList();
		giftbagCache = new ArrayList();

		myGiftButton = (ImageButton) giftbagView.findViewById(R.id.myGift);
		refreshButton = (ImageButton) giftbagView.findViewById(R.id.refresh);
		myGiftNum = (TextView) giftbagView.findViewById(R.id.mygiftNum);
		giftProgressBar = (LinearLayout) giftbagView
				.findViewById(R.id.homegift_progressBar);

		noGoodLayout = (LinearLayout) giftbagView.findViewById(R.id.nogood);
		jiongImage = (ImageView) giftbagView.findViewById(R.id.jiong);
		tipsText = (TextView) giftbagView.findViewById(R.id.tipsText);

		myGiftNum.setText(giftbagCountText);

		giftbagList = new ArrayList();
		bagListView = (PullToRefreshListView) giftbagView
				.findViewById(R.id.bagList);
		bagListView.setOnRefreshListener(new RefreshListener(this));
		noGoodLayout.setOnClickListener(new ReloadClickListener(this));

		bagListDisplay = (ListView) bagListView.getRefreshableView();
		// A transparent cache color hint keeps the list from drawing a solid background while
		// scrolling, and a null divider removes row separators.
		bagListDisplay.setCacheColorHint(Color.argb(0, 0, 0, 0));
		bagListDisplay.setDivider(null);

		// The adapter holds giftbagList itself, so rows change only when that list is changed and
		// the adapter notified.
		bagAdapter = new GiftListAdapter(activity, this.giftbagList);
		bagListDisplay.setAdapter(bagAdapter);
		bagAdapter.setListView(bagListDisplay);

		myGiftButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		bagListDisplay.setOnItemClickListener(new HomeItemClickListener(this));

		giftHandler = new HomeMessageHandler(this);
		// Starts the first gift bag page load while the rest of the screen is still being set up.
		loadGiftbag();

		/*********************** 刷新headLinear 上面的按钮，图片，刷新列表********************************/
		initViews();
		newsHandler = new SignInHandler(this);
		refreshHandler = new ListRefreshHandler(this);
		// With no cached ads the banner is loaded with update true; with a cache it loads with
		// update false only if no data is held yet; otherwise nothing is loaded.
		if (!DataLoader.hasCache(activity, "adlist_")) {
			loadFirstAdAsync(true);
		} else {
			if (firstAdData == null)
				loadFirstAdAsync(false);
		}
		// Page 0 is fetched only when the list is empty, so a recreated view keeps the news
		// already held.
		if (newsList.isEmpty()) {
			fetchFirstNewsPage(newsListHandler, 0);
		}
		if (!DataLoader.hasCache(activity, "adlist2_")) {
			loadSecondAdAsync(true);
		} else {
			if (secondAdData == null)
				loadSecondAdAsync(false);
		}
		if (secondNewsList.isEmpty()) {
			this.fetchSecondNewsPage(secondHandler, 0);
		}

		Tool.reportEvent("homepage");
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops both banner timers so their tasks no longer run after the fragment is destroyed.
		this.firstTimer.cancel();
		this.secondTimer.cancel();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// A swipe selects a page too, so the tab listener compares against the page now shown.
		currentTab = position;
		try {
			// The selected tab gets the menu color and a visible indicator; every other tab gets
			// gray text, no background and a hidden indicator, and any exception is logged,
			// leaving the tabs partly updated.
			for (int pos = 0; pos < headLinear.getChildCount(); pos++) {
				if (pos == position) {
					titleTexts[pos].setTextColor(getResources().getColor(
							R.color.menu_color));
					titleImages[pos].setVisibility(ImageView.VISIBLE);
				} else {
					titleTexts[pos].setBackgroundDrawable(null);
					titleTexts[pos].setTextColor(Color.rgb(88, 88, 88));
					titleImages[pos].setVisibility(ImageView.INVISIBLE);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void initViews() {
		pageViews = new ArrayList();

		headLinear = (LinearLayout) rootView.findViewById(R.id.headLinear);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		pageViews.add(firstPage);
		pageViews.add(secondPage);
		pageViews.add(giftbagView);
		// The pager adapter is built with this fragment and shows pageViews in order.
		viewPager.setAdapter(new BannerPagerAdapter(this));
		viewPager.setOnPageChangeListener(this);

		titleTexts = new TextView[headLinear.getChildCount()];

		titleImages = new ImageView[headLinear.getChildCount()];
		// Only three indicator images are looked up by id, one per page in pageViews.
		titleImages[0] = (ImageView) rootView.findViewById(R.id.title_image1);
		titleImages[1] = (ImageView) rootView.findViewById(R.id.title_image2);
		titleImages[2] = (ImageView) rootView.findViewById(R.id.title_image3);

		for (int pos = 0; pos < headLinear.getChildCount(); pos++) {
			RelativeLayout tabButton = (RelativeLayout) headLinear.getChildAt(pos);
			titleTexts[pos] = (TextView) tabButton.getChildAt(0);
			// Each tab stores its index as a boxed Integer tag, which identifies the tab when the
			// shared click listener type handles it.
			titleTexts[pos].setTag(Integer.valueOf(pos));

			titleTexts[pos].setOnClickListener(new TabClickListener2(this));

		}
	}

	final void loadFirstAdAsync(boolean update) {
		new GameListLoadThread(this, update).start();
	}

	final void loadSecondAdAsync(boolean update) {
		try {
			new NewsListLoadThread(this, update).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Animation createSlideAnimation() {
		AnimationSet set = new AnimationSet(true);
		// Moves the view from its own position left by its full width (X from 0 to -1.0 of its
		// width) with Y unchanged, over 500 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		return set;
	}

	// 头条页轮播图滑动
	static void slideFirstGallery(HomePageFragment fragment) {
		// Child 0 is the first child the gallery currently holds; it is null while the gallery is
		// empty, so nothing animates.
		ImageView firstChild = (ImageView) fragment.firstGallery.getChildAt(0);
		if (firstChild != null) {
			firstChild.startAnimation(createSlideAnimation());
		}
	}

	static void bindFirstGallery(HomePageFragment fragment) {
		try {
			// Rebinding happens only when ads with at least one item are held; unselected alpha
			// 1.0 keeps off-center items undimmed, and any exception is logged.
			if (fragment.firstAdData != null
					&& fragment.firstAdData.getItems().size() > 0) {
				fragment.firstGallery.setUnselectedAlpha(1.0f);
				fragment.galleryAdapter = new GalleryAdapter(fragment.activity,
						fragment.firstAdData.getItems());
				fragment.firstGallery.setAdapter(fragment.galleryAdapter);
				fragment.firstGallery
						.setOnItemClickListener(new GameItemClickListener(fragment));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void reloadFirstAd(HomePageFragment fragment) {
		// Passes update true, so the load is forced even when cached data exists.
		fragment.loadFirstAdAsync(true);
	}

	// 礼遇页轮播图滑动
	static void slideSecondGallery(HomePageFragment fragment) {
		ImageView firstChild = (ImageView) fragment.secondGallery.getChildAt(0);
		if (firstChild != null) {
			firstChild.startAnimation(createSlideAnimation());
		}
	}

	static void bindSecondGallery(HomePageFragment fragment) {
		try {
			if (fragment.secondAdData != null
					&& fragment.secondAdData.getItems().size() > 0) {
				fragment.secondGallery.setUnselectedAlpha(1.0f);
				fragment.secondGalleryAdapter = new GalleryAdapter(fragment.activity,
						fragment.secondAdData.getItems());
				fragment.secondGallery.setAdapter(fragment.secondGalleryAdapter);
				fragment.secondGallery
						.setOnItemClickListener(new NewsItemClickListener2(fragment));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void reloadSecondAd(HomePageFragment fragment) {
		fragment.loadSecondAdAsync(true);
	}

	static void runRequest(HomePageFragment fragment, String value) {
		// Each call starts a new thread running GiftbagLoadTask2 with the given value.
		new Thread(new GiftbagLoadTask2(fragment, value)).start();
	}

	static void resetGiftPageNo(HomePageFragment fragment) {
		fragment.giftPageNo = 0;
	}

	static void resetGiftPageNoAlt(HomePageFragment fragment) {
		fragment.giftPageNoAlt = 0;
	}

	final void fetchFirstNewsPage(Handler handler, int page) {
		// Each call starts its own thread; the handler is passed so the loader can report to it.
		FirstPageLoader runnable = new FirstPageLoader(this, page, handler);
		new Thread(runnable).start();
	}

	final void fetchSecondNewsPage(Handler handler, int page) {
		NextPageLoader runnable = new NextPageLoader(this, page, handler);
		new Thread(runnable).start();
	}

	final void loadGiftbag() {
		ListLoadTask task = new ListLoadTask(this);
		task.execute();
	}

	/**
	 * Loads one gift bag page into giftbagCache on the calling thread. With networkConnected it requests
	 * the network and saves the result; otherwise it reads the saved file for that page.
	 */
	public final void fetchGiftbag() {
		try {
			// Cleared first so the refresh button is ignored for the length of the fetch.
			isReady = false;
			String giftbagStr = null;
			String url = null;
			File file = null;
			InputStream is = null;
			if (UrlConfig.networkConnected) {
				// The page number is appended to the URL; refreshMode 1 uses giftPageNoAlt and
				// every other mode uses giftPageNo, e.g. giftPageNoAlt -2 gives a URL ending in
				// "&n=-2".
				url = UrlConfig.giftListUrl + UrlConfig.deviceId + "&n=";
				if (bagListView.refreshMode == 1) {
					url = url + giftPageNoAlt;
				} else {
					url = url + giftPageNo;
				}

				System.out.println("url:" + url);
				is = Tool.openGetStream(url);

				// A null stream leaves giftbagStr null, so the cache and both counters stay
				// unchanged.
				if (is != null)
					giftbagStr = Tool.streamToString(is);

				System.out.println("gitbagStr ->" + giftbagStr);
				if (giftbagStr != null) {
					if (this.giftbagCache == null) {
						this.giftbagCache = new ArrayList();
					}
					// A response of "0" means an empty page: the cache is cleared and the counters
					// do not move.
					if (!giftbagStr.equals("0")) {
						this.giftbagCache.clear();
						this.giftbagCache.addAll(Tool
								.parseGiftList(giftbagStr));

						// The total is parsed only when both counters are 0, i.e. on the first
						// page, and message 3 tells giftHandler the count changed.
						if (giftPageNoAlt == 0 && giftPageNo == 0) {
							giftbagCountText = Tool.parseGiftSum(giftbagStr);
							giftHandler.sendEmptyMessage(3);
						}
						// The file is named after the page number requested, e.g. page 3 is saved
						// as storageDir/giftbag/3.giftbag, so offline reads find the same name.
						String saveFilePath;
						if (bagListView.refreshMode == 1) {
							saveFilePath = UrlConfig.storageDir
									+ File.separator + "giftbag"
									+ File.separator + giftPageNoAlt
									+ ".giftbag";
						} else {
							saveFilePath = UrlConfig.storageDir
									+ File.separator + "giftbag"
									+ File.separator + giftPageNo + ".giftbag";
						}
						if (UrlConfig.storageWritable)
							Tool.writeTextFile(giftbagStr, saveFilePath);
						// Mode 1 steps backward, mode 2 steps forward and mode 0 moves both; after
						// a mode 0 load of page 0, giftPageNoAlt is -1 and giftPageNo is 1 for the
						// next pulls.
						if (bagListView.refreshMode == 1) {
							giftPageNoAlt--;
						} else if (bagListView.refreshMode == 2) {
							giftPageNo++;
						} else if (bagListView.refreshMode == 0) {
							giftPageNoAlt--;
							giftPageNo++;
						}
					} else {
						this.giftbagCache.clear();
					}
				}
			} else if (!UrlConfig.networkConnected) {// 读取缓存
				// Offline, the same page-to-file naming is used to read back what an earlier
				// online fetch saved.
				String saveFilePath;
				if (bagListView.refreshMode == 1) {
					saveFilePath = UrlConfig.storageDir + File.separator
							+ "giftbag" + File.separator + giftPageNoAlt
							+ ".giftbag";
				} else {
					saveFilePath = UrlConfig.storageDir + File.separator
							+ "giftbag" + File.separator + giftPageNo
							+ ".giftbag";
				}
				file = new File(saveFilePath);
				if (file.exists()) {

					giftbagStr = Tool.readTextFile(file.getPath());
					if (giftbagStr != null) {
						// A saved "0" leaves the cache and counters as they were; other content
						// replaces giftbagCache with a newly parsed list and advances the counters
						// as online.
						if (!giftbagStr.equals("0")) {
							this.giftbagCache.clear();
							this.giftbagCache = Tool.parseGiftList(giftbagStr);
							if (bagListView.refreshMode == 1) {
								giftPageNoAlt--;
							} else if (bagListView.refreshMode == 2) {
								giftPageNo++;
							} else if (bagListView.refreshMode == 0) {
								giftPageNoAlt--;
								giftPageNo++;
							}
						}
					}
				} else {
					// A missing file empties the cache without moving the counters.
					this.giftbagCache.clear();
				}
			}
			// Reached only when neither branch throws; an exception jumps to the catch with
			// isReady still false.
			isReady = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

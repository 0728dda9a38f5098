/*
 * Shows three photo walls as pages of a ViewPager. Each page is a pull-to-refresh multi-column
 * list with its own photo list, adapter, footer and load handler. loadPhotos starts a
 * PhotowallLoadThread with a page, a type, a tag and one tab's handler. onPhotosLoaded takes a
 * Message whose obj is the loaded list; it replaces or appends to the chosen tab's list and
 * updates that tab's page counter. Selecting a page recolours the tab headers, sets currentTab and
 * loads page 0 only when that tab's list is empty. onAttach must run before onCreateView, and
 * onCreateView before onPageSelected or onUploadSuccess, since each uses what the one before it
 * stored.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.adapter.PhotoWallAdapter;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.BrowseItem;
import com.zenvitra.huang.model.PhotoList;
import com.zenvitra.huang.widget.MultiColumnPullToRefreshListView;
import com.zenvitra.util.UploadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the listener interfaces, only the page-change callbacks change state here; onClick, onTouch
 * and the animation callbacks act on nothing.
 */
public class PhotowallFragment extends Fragment implements OnPageChangeListener , OnClickListener,OnTouchListener, AnimationListener,UploadListener
{
	Activity activity;
	private View rootView;
	
	private TextView uploadText;
	/**
	 * Holds the last position passed to onPageSelected; it stays 0 until a page is selected.
	 */
	int pageIndex = 0;
	
	private RelativeLayout headerLayout;
	private LinearLayout headLinear;
	private TextView[] tabTexts;
	private ImageView[] tabIndicators;
	/**
	 * Set to "jiongPhoto" for page 0, "newestPhoto" for page 1 and an empty string for page 2. It
	 * stays null until onCreateView or a page change sets it, and onUploadSuccess compares it.
	 */
	private String currentTab = null;
	
	ViewPager viewPager;
	/**
	 * Holds the three page views in the order fun, new, good, so an index here matches both the
	 * ViewPager position and the tab index in headLinear.
	 */
	ArrayList<View> pages;
	private View goodPageView,newPageView,funPageView;		
	
	private ImageButton searchButton;
	
	DataLoader dataService;
	private String userId;
	
	/**
	 * onPhotosLoaded changes this list in place and never assigns a new one; the same object is
	 * given to funPhotoList.setPhotos in onCreateView.
	 */
	List funPhotos = new ArrayList();
	private PhotoList funPhotoList = new PhotoList();
	MultiColumnPullToRefreshListView funListView;
	private PhotoWallAdapter funAdapter;
	View funFooter;
	TextView funFooterMore;
	ProgressBar funFooterProgress;
	/**
	 * Page counter for the fun tab: a replace sets it to msg.what, an append adds msg.what to it.
	 */
	int funPage = 0;
	Handler newHandler;
	
	List newPhotos = new ArrayList();
	private PhotoList newPhotoList = new PhotoList();
	MultiColumnPullToRefreshListView newListView;
	private PhotoWallAdapter newAdapter;
	View newFooter;
	TextView newFooterMore;
	ProgressBar newFooterProgress;
	int newPage = 0;
	Handler funHandler;
	
	List goodPhotos = new ArrayList();
	private PhotoList goodPhotoList = new PhotoList();		
	MultiColumnPullToRefreshListView goodListView;
	private PhotoWallAdapter goodAdapter;
	View goodFooter;
	TextView goodFooterMore;
	ProgressBar goodFooterProgress;
	int goodPage = 0;
	Handler goodHandler;
	
	/**
	 * Builds one handler per tab, bound to that tab's list view, adapter and footer "more" text
	 * and progress bar; the handler also gets this fragment.
	 */
	private Handler createLoadHandler(MultiColumnPullToRefreshListView listView, BaseAdapter adapter, TextView more, ProgressBar progress)
	{
		return new PhotowallLoadHandler(this, listView, adapter, more, progress);
	}
	
    /**
     * Each call starts a new thread, and calls are not merged, so two loads for the same tab can
     * run at once. In this class type 1 is used when an empty tab is first shown, and type 2 at
     * view creation and after an upload.
     */
    void loadPhotos(int page, Handler handler, int type,String tag) {
    	new PhotowallLoadThread(this, type, tag, page, handler).start();
	}
	
	// arg1: 1 or 2 replaces a tab's list, 3 appends to it; arg2 picks the tab
	void onPhotosLoaded(Message msg)
	{
		// An arg1 or arg2 outside 1 to 3 falls to a default branch and changes no list and no
		// counter.
		switch (msg.arg1)
		{
		case 1:
		case 2:
			switch (msg.arg2)
			{
			case 1:
			{
				// obj is cast to ArrayList; a message carrying anything else throws
				// ClassCastException here.
				ArrayList loaded = (ArrayList) msg.obj;
				// msg.what becomes the page counter. arg2 1 fills funPhotos and sets funPage; arg2
				// 2 fills newPhotos and sets newPage.
				funPage = msg.what;
				// The refresh flag is true only for arg1 2, so arg1 1 and 2 differ only in that
				// flag.
				replacePhotos(funPhotos, loaded, msg.arg1 == 2);
				break;
			}
			case 2:
			{
				ArrayList loaded = (ArrayList) msg.obj;
				newPage = msg.what;
				replacePhotos(newPhotos, loaded, msg.arg1 == 2);
				break;
			}
			case 3:
			{
				ArrayList loaded = (ArrayList) msg.obj;
				// arg2 3 fills goodPhotos and sets goodPage, in the same way as the two cases
				// above.
				goodPage = msg.what;
				replacePhotos(goodPhotos, loaded, msg.arg1 == 2);
				break;
			}
			default:
				break;
			}
			break;
		case 3:
			switch (msg.arg2)
			{
			case 1:
			{
				ArrayList loaded = (ArrayList) msg.obj;
				// Appends add msg.what to the counter, e.g. funPage 1 plus what 1 gives 2.
				funPage += msg.what;
				appendPhotos(funPhotos, loaded);
				break;
			}
			case 2:
			{
				ArrayList loaded = (ArrayList) msg.obj;
				newPage += msg.what;
				appendPhotos(newPhotos, loaded);
				break;
			}
			case 3:
			{
				ArrayList loaded = (ArrayList) msg.obj;
				goodPage += msg.what;
				appendPhotos(goodPhotos, loaded);
				break;
			}
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Whatever refresh is, the list ends up holding exactly the loaded items in loaded order:
	 * photos [a, b] with loaded [c] gives [c]. An empty loaded list empties the tab, and
	 * duplicates inside loaded are kept.
	 */
	private void replacePhotos(List photos, ArrayList loaded, boolean refresh)
	{
		if (refresh && photos.size() > 0)
		{
			// looks each loaded photo up in the current list; the result is not used
			for (Object item : loaded)
			{
				BrowseItem photo = (BrowseItem) item;
				for (Object old : photos)
				{
					if (photo.id == ((BrowseItem) old).id)
					{
						break;
					}
				}
			}
		}
		photos.clear();
		photos.addAll(loaded);
	}
	
	/**
	 * Each loaded photo is checked against the list as it grows, so a repeat inside the same batch
	 * is dropped too. For example, ids [1, 2] with loaded [2, 3, 3] gives [1, 2, 3]. The cost is
	 * one comparison per pair of loaded and current items.
	 */
	private void appendPhotos(List photos, ArrayList loaded)
	{
		if (photos.size() > 0)
		{
			// only photos whose id is not in the list yet are added
			for (Object item : loaded)
			{
				BrowseItem photo = (BrowseItem) item;
				boolean found = false;
				for (Object old : photos)
				{
					if (photo.id.equals(((BrowseItem) old).id))
					{
						found = true;
						break;
					}
				}
				if (!found)
				{
					photos.add(photo);
				}
			}
			return;
		}
		// On an empty list the whole batch is added unchecked, so duplicates inside it are kept.
		photos.addAll(loaded);
	}
	
	@Override
	public final void onUploadSuccess()
	{
		// Only the newest tab is reloaded after an upload, with page 0 and type 2; on the other
		// tabs nothing is reloaded.
		if(currentTab.equals("newestPhoto")) {
			loadPhotos(0, newHandler, 2, "new");
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// requestCode is not checked, so RESULT_OK from any started activity triggers the reload.
		super.onActivityResult(requestCode, resultCode, data);
		// UploadimageActivity answers RESULT_OK after a successful upload.
		if (resultCode == Activity.RESULT_OK) {
			onUploadSuccess();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for onCreateView, which uses it to inflate the pages and build the adapters.
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// A fresh DataLoader is made each time the view is created.
		dataService = new DataLoader();
		
		rootView = inflater.inflate(R.layout.photowall, null);
			
		// Without user info, userId stays null, and that null is passed to all three adapters.
		if (UrlConfig.userInfo != null) {
			userId = UrlConfig.userInfo.nickname;
		} 
		
		// Page 0 uses funListView, funAdapter and funHandler with tag "fun".
		funPageView = activity.getLayoutInflater().inflate(R.layout.home_imagepage, null);
		funListView = (MultiColumnPullToRefreshListView)funPageView.findViewById(R.id.imageLv);
        
		funListView.init();
		funPhotoList.setPhotos(funPhotos);
        funAdapter = new PhotoWallAdapter(activity, funPhotoList,userId,"一日一囧");
        funFooter = activity.getLayoutInflater().inflate(R.layout.listview_footer, null);
        funFooterMore = (TextView)funFooter.findViewById(R.id.listview_foot_more);
        funFooterProgress = (ProgressBar)funFooter.findViewById(R.id.listview_foot_progress);
        funListView.addFooterView(funFooter);
        funListView.setAdapter(funAdapter);
		funHandler = createLoadHandler(funListView, funAdapter, funFooterMore, funFooterProgress);
        // With networkConnected on, every page is also loaded here with type 2, besides the type 1 loads
        // below.
        if (UrlConfig.networkConnected) {
            loadPhotos(0, funHandler, 2, "fun");
        }
        funListView.setOnRefreshListener(new PhotowallFunRefreshListener(this), 6);
        funListView.setScrollListener(new PhotowallFunScrollListener(this));
        
//      最新tab
        newPageView = activity.getLayoutInflater().inflate(R.layout.home_imagepage, null);
		// Page 1 uses newListView, newAdapter and newHandler with tag "new".
		newListView = (MultiColumnPullToRefreshListView)newPageView.findViewById(R.id.imageLv);
        
		newListView.init();
		newPhotoList.setPhotos(newPhotos);
        newAdapter = new PhotoWallAdapter(activity, newPhotoList,userId,"围观墙");
        newFooter = activity.getLayoutInflater().inflate(R.layout.listview_footer, null);
        newFooterMore = (TextView)newFooter.findViewById(R.id.listview_foot_more);
        newFooterProgress = (ProgressBar)newFooter.findViewById(R.id.listview_foot_progress);
        newListView.addFooterView(newFooter);
        newListView.setAdapter(newAdapter);
		// Each tab's handler is created only after its adapter and footer views exist, since it is
		// bound to them.
		newHandler = createLoadHandler(newListView, newAdapter, newFooterMore, newFooterProgress);
        if (UrlConfig.networkConnected) {
        	loadPhotos(0, newHandler, 2, "new");
        }
        newListView.setOnRefreshListener(new PhotowallNewRefreshListener(this), 7);
        newListView.setScrollListener(new PhotowallNewScrollListener(this));
//      最新tab end
		
		goodPageView = activity.getLayoutInflater().inflate(R.layout.home_imagepage, null);
		goodListView = (MultiColumnPullToRefreshListView)goodPageView.findViewById(R.id.imageLv);
	    
		goodListView.init();
		goodPhotoList.setPhotos(goodPhotos);
		goodAdapter = new PhotoWallAdapter(activity, goodPhotoList,userId,"宅男福利");
        goodFooter = activity.getLayoutInflater().inflate(R.layout.listview_footer, null);
        goodFooterMore = (TextView)goodFooter.findViewById(R.id.listview_foot_more);
        goodFooterProgress = (ProgressBar)goodFooter.findViewById(R.id.listview_foot_progress);
        goodListView.addFooterView(goodFooter);
        goodListView.setAdapter(goodAdapter);
        goodHandler = createLoadHandler(goodListView, goodAdapter, goodFooterMore, goodFooterProgress);
        if (UrlConfig.networkConnected) {
        	// The good tab is page 2 and uses goodListView, goodAdapter and goodHandler with tag
        	// "good".
        	loadPhotos(0, goodHandler, 2, "good");
        }
        goodListView.setOnRefreshListener(new PhotowallGoodRefreshListener(this), 8);
        goodListView.setScrollListener(new PhotowallGoodScrollListener(this));
      
		uploadText = (TextView)rootView.findViewById(R.id.upload);
		pages = new ArrayList();

		headerLayout = (RelativeLayout)rootView.findViewById(R.id.header);
		headLinear = (LinearLayout)rootView.findViewById(R.id.headLinear);
		viewPager = (ViewPager)rootView.findViewById(R.id.viewPager);

		pages.add(funPageView);
        pages.add(newPageView);
		pages.add(goodPageView);
		
		// pages is filled before the adapter is set, so the pager has all three views from the
		// start.
		viewPager.setAdapter(new PhotowallAdapter(this));
		viewPager.setOnPageChangeListener(this);
		
		searchButton = (ImageButton)rootView.findViewById(R.id.search);
		searchButton.setOnClickListener(new PhotowallSearchClickListener(this));
    	
    	// Both arrays are sized by the header's child count, while three indicators are assigned
    	// below. With fewer than three children those assignments throw
    	// ArrayIndexOutOfBoundsException; with more, the extra indicator slots stay null.
    	tabTexts = new TextView[headLinear.getChildCount()];
		tabIndicators = new ImageView[headLinear.getChildCount()];
		tabIndicators[0] = (ImageView)rootView.findViewById(R.id.title_image1);
		tabIndicators[1] = (ImageView)rootView.findViewById(R.id.title_image2);
		tabIndicators[2] = (ImageView)rootView.findViewById(R.id.title_image3);
		
		for (int i = 0; i < headLinear.getChildCount(); i++) {
			RelativeLayout relativeLayout = (RelativeLayout)headLinear.getChildAt(i);
			tabTexts[i] = (TextView)relativeLayout.getChildAt(0);
			// Each tab text is tagged with its index and gets its own PhotowallTabClickListener.
			tabTexts[i].setTag(i);
			tabTexts[i].setOnClickListener(new PhotowallTabClickListener(this));
		}
		
		uploadText.setOnClickListener(new PhotowallUploadClickListener(this));
		
		// On first creation funPhotos is empty, so page 0 starts a type 1 load. If the view is
		// rebuilt while fun photos are already held, no load starts and currentTab keeps its
		// earlier value.
		if(funPhotos.isEmpty()) {
    	    currentTab="jiongPhoto";
            loadPhotos(0, funHandler, 1, "fun");
		}   
		return rootView;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v)
	{
		v.getId();
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}

	@Override
	public void onPageSelected(int position)
	{
		pageIndex = position;
		// The selected tab gets the menu colour and a visible indicator. Every other tab has its
		// background cleared, grey text and a hidden indicator; the selected tab's background is
		// left as it was.
		for (int i = 0; i < headLinear.getChildCount(); i++)
		{
			if (i == position)
			{
				tabTexts[i].setTextColor(getResources().getColor(R.color.menu_color));
				tabIndicators[i].setVisibility(View.VISIBLE);
			}
			else
			{
				tabTexts[i].setBackgroundDrawable(null);
				tabTexts[i].setTextColor(Color.rgb(88 , 88 , 88));
				tabIndicators[i].setVisibility(View.INVISIBLE);
			}
		}

		// A tab loads only while its list is empty, so moving back to a filled tab keeps its
		// photos and page counter.
		switch(position)
		{
		case 0:
			if(funPhotos.isEmpty())
			{
				loadPhotos(0, funHandler, 1, "fun");
			}
			currentTab="jiongPhoto";
			break;
		case 1:
			if(newPhotos.isEmpty())
			{
				loadPhotos(0, newHandler, 1, "new");
			}
			currentTab="newestPhoto";
			break;
		case 2:
			if(goodPhotos.isEmpty())
			{
				loadPhotos(0, goodHandler, 1, "good");
			}
			// The empty value means onUploadSuccess reloads nothing while page 2 is shown.
			currentTab="";
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false leaves the touch event unconsumed, so it goes on to other handlers.
		return false;
	}
	

}

/*
 * Shows the gifts of one game, whose id and name arrive as intent extras, in a list with a loading
 * footer. Pages are fetched on background threads that report to loadHandler. applyLoadedGifts
 * merges a result message into the shared gifts list that the adapter displays. Scroll, item-click
 * and button listeners are each given this activity.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.adapter.GiftAdapter2;
import com.zenvitra.app.R;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class GameGiftActivity extends Activity {

	Intent intent;
	
	String gameId; //游戏id
	private String gameName;
	
	private TextView headTitle, gameNameView;
	private ImageButton backButton, searchButton;
	
	ListView giftList;
	private GiftAdapter2 giftAdapter;
    DataLoader dataStore;
	
	Handler updateHandler;
	
	Handler loadHandler;
	
	View footerView;
	TextView footerMoreText;
	ProgressBar footerProgress;
	
	int selectedPosition = 0;
	
	/**
	 * Backing list handed to the adapter. applyLoadedGifts changes it in place, so the adapter
	 * keeps reading the same object.
	 */
	List gifts = new ArrayList();
	
	/**
	 * Running number of loaded gifts: a replace sets it and an append adds to it.
	 */
	int totalCount = 0;
	
	String methodText, introText;
	
	/**
	 * Request type 2 is used for the first page in onCreate, and loadMore uses type 3.
	 */
	final void loadGifts(int pageNumber, Handler handler, int requestType){
		Thread thread = new GameGiftLoadThread(this, requestType, pageNumber, handler);
		thread.start();
	}
	
	void loadMore(int pageNumber, Handler handler){
		loadGifts(pageNumber, handler, 3);
	}
	
	// arg1 为请求类型：1、2 替换列表，3 追加到列表末尾
	void applyLoadedGifts(Message msg){
		switch(msg.arg1){
		case 1:
		case 2: {
			ArrayList loaded = (ArrayList) msg.obj;
			// Example: a first page with what = 10 sets totalCount to 10, and a following type-3
			// message with what = 10 raises it to 20.
			totalCount = msg.what;
			gifts.clear();
			gifts.addAll(loaded);
			break;
		}
		case 3: {
			ArrayList loaded = (ArrayList) msg.obj;
			totalCount += msg.what;
			gifts.addAll(loaded);
			break;
		}
		// Any other arg1 leaves both the list and the count unchanged.
		default:
			break;
		}
	}
	
	void startRequest(String value){
		new Thread(new GameGiftDetailThread(this, value)).start();
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gamegift);
		
		MyApplication.getInstance().addActivity(this);
		
		intent = getIntent();
		gameId = intent.getStringExtra("gameId");
		
		gameName = intent.getStringExtra("gameName");
		
		dataStore = new DataLoader();
		
		headTitle = (TextView) findViewById(R.id.head_title);
		backButton = (ImageButton) findViewById(R.id.back);
		searchButton = (ImageButton) findViewById(R.id.search);
		gameNameView = (TextView) findViewById(R.id.gameName);
		
		headTitle.setText("游戏礼包");
		gameNameView.setText(gameName);
		
		backButton.setOnClickListener(new GameGiftBackListener(this));
		searchButton.setOnClickListener(new GameGiftSearchListener(this));
		
		giftList = (ListView) findViewById(R.id.gamebagList);
		giftList.setDivider(null);
		giftAdapter = new GiftAdapter2(this, gifts);
		
		// The footer is added before setAdapter, because before API 19 a ListView accepted footer
		// views only before an adapter was set.
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
        giftList.addFooterView(footerView);
        
		giftList.setAdapter(giftAdapter);
		// The handler gets the list, adapter and footer views, so it can refresh the display when
		// a page arrives.
		loadHandler = new GameGiftUpdateHandler(this, giftList, giftAdapter, footerMoreText, footerProgress);
		giftList.setOnScrollListener(new GameGiftScrollListener(this));
		giftList.setOnItemClickListener(new GameGiftItemClickListener(this));
		
		updateHandler = new GameGiftDetailHandler(this);
		
		// gifts starts empty on a fresh instance, so page 0 is requested here with type 2, which
		// replaces the list.
		if(gifts.isEmpty()){
			loadGifts(0, loadHandler, 2);
		}
		Tool.reportEvent("gamegift");
	}
	
	
	
	
}

/*
 * Lists game gift packs page by page in a pull-to-refresh list, with a header showing the user's
 * diamond count and a count of the user's gifts. startLoad runs GiftbagLoadTask, and fetchGifts
 * fills gifts with one page downloaded from the server, or read from a cached file when there is
 * no network. When the first page yields a total, fetchGifts posts message 3 to refreshHandler.
 * Pages fetched online are written to files named by their page index, and these files are deleted
 * each time the screen opens online.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitra.adapter.GiftListAdapter;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.pull.PullToRefreshListView;
import com.zenvitra.util.Tool;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 礼包
 */
public class GiftbagActivity extends Activity implements View.OnClickListener{
	private Intent intent;
	PullToRefreshListView pullList;
	/**
	 * Items shown by the adapter. Refresh clears it, while gifts holds only the page fetched last.
	 */
	ArrayList adapterItems;
	ArrayList gifts;
	ListView listView;
	GiftListAdapter adapter;
	/**
	 * Both counters start at 0 and are reset to 0 by refresh. pageNumber is used when refreshMode
	 * is not 1, and pageCursor when it is 1.
	 */
	int pageNumber;
	int pageCursor;
	Handler refreshHandler;
	int selectedPosition;
	
	String introText;
	String methodText;
	
	TextView myGiftCountView;
	
	/**
	 * Kept as text because it is parsed from the response and shown directly in myGiftCountView.
	 */
	String totalCount = "0";
	
	private ImageButton myGiftButton;
	
	private ImageButton refreshButton;
	
	/**
	 * False while fetchGifts runs, and the refresh button is ignored until it is true again. An
	 * exception inside fetchGifts leaves it false.
	 */
	private boolean loadFinished = false;
	
	LinearLayout progressLayout;
	LinearLayout emptyLayout;
	
	private ImageButton backButton, searchButton;
	
	ImageView emptyImage;
	TextView tipsText;
	
	private TextView headTitle, diamondText;
	
	void startRequest(String value){
		new Thread(new GiftbagDetailThread(this, value)).start();
	}
	
	final void startLoad(){
		new GiftbagLoadTask(GiftbagActivity.this).execute();
	}
	
	void resetPageNumber(){
		pageNumber = 0;
	}
	
	void resetPageCursor(){
		pageCursor = 0;
	}
	
	public final void fetchGifts(){
		try {
			loadFinished = false;
			String giftbagStr = null;
			if(UrlConfig.networkConnected){
				// Example: with refreshMode 2 and pageNumber 0 this requests n=0. After a good
				// response the page is cached as 0.giftbag and pageNumber becomes 1.
				String giftUrl = UrlConfig.giftListUrl + UrlConfig.deviceId + "&n=";
				if(pullList.refreshMode == 1){
					giftUrl += pageCursor;
				} else {
					giftUrl += pageNumber;
				}
				System.out.println("url:" + giftUrl);
				InputStream inputStream = Tool.openGetStream(giftUrl);
				if(inputStream != null){
					giftbagStr = Tool.streamToString(inputStream);
				} 
				
				System.out.println("gitbagStr ->" + giftbagStr);
				if(giftbagStr != null){
					if(gifts==null){
						gifts=new ArrayList();
					}
					// A body of exactly "0" means no gifts: the page is cleared and neither
					// counter moves.
					if(!giftbagStr.equals("0")){	
						gifts.clear();
						gifts.addAll(Tool.parseGiftList(giftbagStr));
						// The total is parsed only while both counters are still 0, that is, for
						// the first page after start or after a refresh.
						if(pageCursor == 0 && pageNumber == 0){
							totalCount = Tool.parseGiftSum(giftbagStr);
							refreshHandler.sendEmptyMessage(3);
						}
						
						// The cache file uses the index that was just requested, so an offline
						// read of that index finds it.
						String storePath;
						if(pullList.refreshMode == 1){
							storePath = UrlConfig.storageDir + File.separator + "giftbag" + File.separator + pageCursor + ".giftbag"; 
						} else {
							storePath = UrlConfig.storageDir + File.separator + "giftbag" + File.separator + pageNumber + ".giftbag";
						}
						if(UrlConfig.storageWritable){
							Tool.writeTextFile(giftbagStr, storePath);
						}
						
						// Counters advance only after a page has been parsed. Mode 1 moves the
						// cursor back, mode 2 moves the page forward, and mode 0 moves both.
						if(pullList.refreshMode == 1){
							pageCursor --;
						} else if(pullList.refreshMode == 2){
							pageNumber ++;
						} else if(pullList.refreshMode == 0){
							pageCursor --;
							pageNumber ++;
						}
					} else {
						gifts.clear();
					}
				} else {
					// A failed fetch leaves no gifts (null), so the old page is not added again.
					gifts = null;
				}
			} else if(!UrlConfig.networkConnected){
				// 读取本地缓存的礼包
				String storePath;
				// Offline, the same index choice picks which cached page to parse, and the
				// counters advance as they do online.
				if(pullList.refreshMode == 1){
					storePath = UrlConfig.storageDir + File.separator + "giftbag" + File.separator + pageCursor + ".giftbag"; 
				} else {
					storePath = UrlConfig.storageDir + File.separator + "giftbag" + File.separator + pageNumber + ".giftbag";
				}
				File cacheFile = new File(storePath);
				
				if(cacheFile.exists()){
					giftbagStr = Tool.readTextFile(cacheFile.getPath());
					
					if(giftbagStr != null && !giftbagStr.equals("0")){	
						gifts.clear();
						gifts = Tool.parseGiftList(giftbagStr);
						
						if(pullList.refreshMode == 1){
							pageCursor --;
						} else if(pullList.refreshMode == 2){
							pageNumber ++;
						} else if(pullList.refreshMode == 0){
							pageCursor --;
							pageNumber ++;
						}
					} 
				} else {
					gifts.clear();
				}
			} 
			loadFinished = true;
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.giftbag);
		
		MyApplication.getInstance().addActivity(this);
		
		// The cache is cleared only when online. Offline, the previously stored pages remain for
		// fetchGifts to read.
		if(UrlConfig.networkConnected){
			// 每次进入礼包的时候都去删除原来所有的本地的礼包缓存文件
			String giftbagPath = UrlConfig.storageDir + File.separator + "giftbag";
			File cacheDir = new File(giftbagPath);
			
			File[] cacheFiles = cacheDir.listFiles();
			if(cacheFiles != null){
				for(File cacheFile : cacheFiles){
					// Only names ending in giftbag are removed, and other files in the folder are
					// kept.
					if(cacheFile.getName().endsWith("giftbag")){
						cacheFile.delete();
					}
				}
			}
		}
		
		diamondText = (TextView) findViewById(R.id.diamond);
		if(UrlConfig.userInfo.diamond != null){
			diamondText.setText(UrlConfig.userInfo.diamond);
		}
		
		adapterItems = new ArrayList();
		
		gifts = new ArrayList();
		
		
		myGiftButton = (ImageButton) findViewById(R.id.myGift);
		
		refreshButton = (ImageButton) findViewById(R.id.refresh);
		
		myGiftCountView = (TextView) findViewById(R.id.mygiftNum);
		
		progressLayout = (LinearLayout) findViewById(R.id.progressBar);
		emptyLayout = (LinearLayout) findViewById(R.id.nogood);
		
		backButton = (ImageButton) findViewById(R.id.back);
		searchButton = (ImageButton) findViewById(R.id.search);
		
		emptyImage = (ImageView) findViewById(R.id.jiong);
		tipsText = (TextView) findViewById(R.id.tipsText);
		
		headTitle = (TextView) findViewById(R.id.head_title);
		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		headTitle.setText("游戏礼包");
		
		myGiftCountView.setText(totalCount); 

		adapterItems = new ArrayList();
		pullList = (PullToRefreshListView) findViewById(R.id.bagList);
		
		pullList.setOnRefreshListener(new GiftbagRefreshListener(GiftbagActivity.this));
		
		emptyLayout.setOnClickListener(new GiftbagRetryListener(GiftbagActivity.this));
		
		listView = (ListView) pullList.getRefreshableView();
		// A fully transparent cache colour hint.
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setDivider(null);
		adapter = new GiftListAdapter(GiftbagActivity.this, adapterItems);
		listView.setAdapter(adapter);
		adapter.setListView(listView);
		
		myGiftButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		
		listView.setOnItemClickListener(new GiftbagItemClickListener(GiftbagActivity.this));
		// The handler is created before startLoad, so it exists when the load posts to it.
		refreshHandler = new GiftbagHandler(GiftbagActivity.this);
		startLoad();
		
		Tool.reportEvent("giftlist");
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == myGiftButton.getId()){
			intent = new Intent();
			intent.setClass(GiftbagActivity.this, MyGiftbagActivity.class);
			startActivity(intent);
		} else if(v.getId() == refreshButton.getId()){
			// Refresh runs only after the last fetch has finished. It resets both counters and
			// empties the shown items before loading the first page again.
			if(loadFinished){
				pageNumber = 0;
				pageCursor = 0;
				adapterItems.clear();
				startLoad();
			}
		} else if(v.getId() == backButton.getId()){
			finish();
		} else if(v.getId() == searchButton.getId()){
			intent = new Intent();
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
		}
	}
	
}

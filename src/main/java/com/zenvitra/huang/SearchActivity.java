/*
 * Provides game search with three parts: a cloud of randomly drawn hot words, a text box, and a
 * pull-to-refresh result list that replaces the cloud once a search starts. onCreate wires the
 * views, the SearchGameAdapter over results and a SearchHandler, then starts a SearchKeysLoader on
 * a new thread. A search sets keyword and page, and search() runs a SearchLoadTask.
 * fetchSearchResults then fetches one page into pageResults and signals the handler with message 2
 * for results or 3 for none. The back button first returns from the results to the word cloud and
 * only closes the activity from the cloud.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.adapter.SearchGameAdapter;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.GameItem;
import com.zenvitra.pull.PullToRefreshListView;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;
import com.zenvitra.viewbean.RandomTextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

/**
 * 游戏搜索
 */
public class SearchActivity extends Activity  implements View.OnClickListener,AdapterView.OnItemClickListener {
	private TextView tipsView;
	private ImageButton backButton,cancelButton;
	private EditText searchInput;
	Button searchButton;
	private Button changeButton;
	RandomTextView randomTextView;
	private FrameLayout resultContainer;
	PullToRefreshListView pullListView;
	ListView listView;
	ArrayList<GameItem> results;
	LinearLayout progressLayout, noDataLayout;
	Handler handler;
	SearchGameAdapter adapter;
	String keyword;
	/**
	 * Next page number to request. It is reset to 0 for each new keyword and advanced by one after
	 * each non-empty response.
	 */
	int page = 0;
	DataLoader dataSource;
	TextView moreFooterView;
	/**
	 * Fixed at 30 slots, from which showRandomWords draws at most 15 per display.
	 */
	String[] hotWords = new String[30];
	/**
	 * Holds only the most recently fetched page, which fetchSearchResults replaces on each call.
	 * It is separate from results, the list the adapter shows.
	 */
	ArrayList pageResults = new ArrayList();	

	final void search(){
		new SearchLoadTask(this).execute(new Void[0]);//执行搜索
	}

	/**
	 * 按关键词和页码获取搜索结果，并通知 handler
	 */
	static void fetchSearchResults(SearchActivity activity) {
		try {
			// A null or empty keyword sends no message, so the handler hears nothing from such a
			// call.
			if (activity.keyword != null && activity.keyword.length() > 0) {
				// The keyword is URL-encoded as gb2312 and followed by the page as n; for example,
				// page 1 appends "&n=1" after the encoded keyword.
				String result = Tool.streamToString(Tool.openGetStream(UrlConfig.searchUrl
						+ URLEncoder.encode(activity.keyword, "gb2312") + "&n=" + activity.page));
				if (result != null) {
					// A body of exactly "0" means no results: pageResults is emptied and message 3
					// is sent. A null body sends nothing at all.
					if (!result.equals("0")) {
						activity.pageResults.clear();
						activity.pageResults = Tool.parseGameList(result, "search");
						// page advances only here, so a "0" response or a failure requests the
						// same page on the next call.
						activity.page++;
						if (activity.handler != null) {
							activity.handler.sendEmptyMessage(2);
						}
					} else {
						activity.pageResults.clear();
						if (activity.handler != null) {
							activity.handler.sendEmptyMessage(3);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("getGameList.....err= " + e.toString());
		}
	}
	
	/**
	 * 组装随机显示词
	 * @param randomView
	 * @param hotWords
	 */
	static void showRandomWords(RandomTextView randomView, String[] hotWords) {   		
		try{
			// Drawing from a copy and removing each pick means no slot is shown twice in one
			// round.
			LinkedList tempHot = new LinkedList();  
			for (int i = 0; i < hotWords.length; i++)  
			{  
				tempHot.add(hotWords[i]);  
			}  
			Random rand = new Random();   
			// At most 15 words are added: with 30 slots, 15 are chosen in random order, and with
			// fewer than 15 slots every one is added.
			for (int i = 0; i < 15; i++){  
				if (tempHot.size() > 0) {  
					int pos = rand.nextInt(tempHot.size());  
					randomView.addWord((String) tempHot.get(pos));
					tempHot.remove(pos);  
				}  
			}
		}catch(Exception e){
			Logger.log("SearchActivity.....err");
		}
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
				
	}
	@Override
	public void onClick(View view)
	{		        
		// Buttons are told apart by id. The last branch instead matches the word views by
		// membership in randomTextView.textViews.
		if(view.getId() == backButton.getId())  			
		{  				
			// From the result list, back restores the tips, the cloud and the change button and
			// reshuffles the words instead of leaving. From the cloud it closes the activity with
			// a slide-out animation. In any other state the press does nothing.
			if (resultContainer.getVisibility() == View.VISIBLE)
			{  					
				tipsView.setVisibility(View.VISIBLE);  
				randomTextView.setVisibility(View.VISIBLE);  
				changeButton.setVisibility(View.VISIBLE);  
				resultContainer.setVisibility(View.GONE);
				randomTextView.clearWords();
				showRandomWords(randomTextView, this.hotWords);
				randomTextView.animateOut(2); 

			}else if (resultContainer.getVisibility() == View.GONE&& randomTextView.getVisibility() == View.VISIBLE){
				this.finish();
				this.overridePendingTransition(R.anim.close_in_right, R.anim.close_out_right);
			}
		}  		
		else if(view.getId() == searchButton.getId()) 
		{ 			
			String searchKeyword = searchInput.getText().toString().trim();  			
			// Blank or whitespace-only input is rejected with a toast and starts no search.
			if (searchKeyword == null || searchKeyword.length() == 0)  			
			{  				
				Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
			} 
			else 
			{  
				if (Tool.isNetworkConnected(this)){    				
					// Disabling the button keeps a second press from starting another search. The
					// page is reset to 0 so the new keyword starts from its first page.
					searchButton.setEnabled(false);    				
					page = 0;    				
					keyword = searchKeyword;    				
					randomTextView.setVisibility(View.GONE);    				
					progressLayout.setVisibility(View.VISIBLE);//显示搜索进度条    				
					changeButton.setVisibility(View.GONE);    				
					resultContainer.setVisibility(View.VISIBLE);    				
					listView.setFocusable(true);    				
					// Results from the previous keyword are cleared and the adapter notified, so
					// the list starts empty for the new keyword.
					results.clear();    				
					adapter.notifyDataSetChanged();    				
					search();    				
				} 
				else
				{    				
					Toast.makeText(this, "请检查网络连接！", Toast.LENGTH_SHORT).show();    				
				}  			
			}  		
		} 
		else 
			if (view.getId() == cancelButton.getId()) 
			{  		

				searchInput.setText("");  
			}
			else if (view.getId() == changeButton.getId())
			{  
				randomTextView.clearWords();  
				showRandomWords(randomTextView, this.hotWords);  
				randomTextView.animateOut(2);  
			} 
			else if (view instanceof TextView && randomTextView.textViews.contains(view))
			{
				// Tapping a hot word searches for it directly: the word goes into the input box
				// and becomes keyword at page 0. Unlike the search button, this path checks no
				// network, leaves the button enabled and starts the search before switching the
				// views.
				String searchKeyword = ((TextView) view).getText().toString();    			
				searchInput.setText(searchKeyword);//输入搜索    			
				page = 0;  
				keyword = searchKeyword;//设置变量keyword
				search();//开启搜索检索    			
				tipsView.setVisibility(View.GONE);  
				randomTextView.setVisibility(View.GONE); 
				changeButton.setVisibility(View.GONE);  
				resultContainer.setVisibility(View.VISIBLE);    			
				listView.setFocusable(true);    			
				results.clear();    		
				adapter.notifyDataSetChanged();
				
			}
		
	}  	
	
	@Override  	
	protected void onCreate(Bundle savedInstanceState)
	{  		
		super.onCreate(savedInstanceState);  		
		this.setContentView(R.layout.search);
		MyApplication.getInstance().addActivity(this);
		dataSource = new DataLoader();  		
		backButton = (ImageButton) findViewById(R.id.back);
		searchInput = (EditText) findViewById(R.id.searchText);
		cancelButton = (ImageButton) findViewById(R.id.cancelsearch);
		searchButton = (Button) findViewById(R.id.searchButton);
		randomTextView = (RandomTextView) findViewById(R.id.showRandowView);
		
		resultContainer = (FrameLayout) findViewById(R.id.showlist);
		pullListView = (PullToRefreshListView) findViewById(R.id.pulllist);

		progressLayout = (LinearLayout) findViewById(R.id.progressBar);
		noDataLayout = (LinearLayout) findViewById(R.id.noData);
		tipsView = (TextView) findViewById(R.id.tips);
		changeButton = (Button)findViewById(R.id.change);
			pullListView.setOnRefreshListener(new SearchRefreshListener(this));  			
			// The inner ListView of the pull-to-refresh wrapper carries the divider, footer,
			// adapter and item listener.
			listView = (ListView) pullListView.getRefreshableView();

			listView.setCacheColorHint(Color.argb(0, 0, 0, 0));  			
			listView.setDivider(getResources().getDrawable(R.drawable.lineh));  			
			results = new ArrayList();  			
			if (pageResults == null){    			
				pageResults = new ArrayList();    			
			}  			
			adapter = new SearchGameAdapter(this, results);  			
			// A footer row with its own SearchClickListener3 sits below the results. It is added
			// before setAdapter, which older list views require.
			moreFooterView = (TextView) TextView.inflate(this ,R.layout.morecomment, null);
			moreFooterView.setOnClickListener(new SearchClickListener3(this));  			
			listView.addFooterView(moreFooterView);  			
			listView.setAdapter(adapter); 
			listView.setOnItemClickListener(new SearchItemClickListener(this));
			
			backButton.setOnClickListener(this);  			
			cancelButton.setOnClickListener(this);  			
			searchButton.setOnClickListener(this);  			
			randomTextView.setOnWordClickListener(this);
			changeButton.setOnClickListener(this);  
			handler = new SearchHandler(this);
			// Started last, after every view, adapter and handler field above has been assigned.
			Thread t = new Thread(new SearchKeysLoader(this));
			t.start(); 
			Tool.reportEvent("search");
	}

}

/*
 * Shows games that match the user's preferred game types in a pull-to-refresh grid. The types are
 * read from a cached "#"-separated file, or default to a single type. They are drawn as rows of up
 * to four labels and joined into the query. GuessListLoadTask runs each load, fetchGuesses fills
 * guesses with one page, and pageIndex tracks which page comes next. GuessListHandler, created
 * with the instance, receives messages such as 2 when nothing matched.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.adapter.GuessGameAdapter;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.pull.PullToRefreshGridView;
import com.zenvitra.util.Tool;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 猜你喜欢
 */
public class GuessList extends Activity {
	PullToRefreshGridView gridView;
	
	private GridView innerGrid;
	
	/**
	 * guesses holds the last fetched page, and items is the list given to the adapter.
	 */
	ArrayList guesses, items;
	
	GuessGameAdapter adapter;
	
	LinearLayout progressLayout;
	LinearLayout emptyLayout;
	
	ImageView emptyImage;
	TextView tipsText;
	
	private TextView titleView, loadMoreView;
	
	private ImageButton backButton;
	
	private LinearLayout typeLayout;
	
	private Button typeButton;
	
	/**
	 * The next page to request. It grows by one after each answered request unless the grid's
	 * refreshMode is 1.
	 */
	private int pageIndex = 0;
	
	Handler handler = new GuessListHandler(GuessList.this);
	
	private String[] types;
	
	final void startLoad(){
		new GuessListLoadTask(GuessList.this).execute();
	}
	

	/**
	 * Each call replaces guesses with one page, or leaves it empty when the request fails. Any
	 * exception is swallowed, leaving guesses in whatever state it reached.
	 */
	public final void fetchGuesses(){
		try {
			guesses.clear();
			if(UrlConfig.networkConnected){
				String typeStr = "";
				// Example: types {A, B, C} become A#B#C, and a single type is used as it is.
				for(int i = 0; i < types.length; i++){
					if(i != types.length - 1){
						typeStr = typeStr + types[i] + "#";
					} else {
						typeStr = typeStr + types[i];
					}
				}
				// The joined types are URL-encoded as GB2312, and then the page index is appended.
				String guessListUrl = UrlConfig.searchLikeUrl + URLEncoder.encode(typeStr, "gb2312") + "&n=" + pageIndex; 
				InputStream inputStream = Tool.openGetStream(guessListUrl);
				String guessListStr = null;
				if(inputStream != null){
					guessListStr = Tool.streamToString(inputStream);
				}
				if(guessListStr != null){
					// A body of "0" means no match: message 2 is sent and pageIndex is not
					// advanced.
					if(!guessListStr.equals("0")){
						guesses.clear();
					} else {
						guesses.clear();
						handler.sendEmptyMessage(2);
						return;
					}
					ArrayList guessList = Tool.parseGuessGames(guessListStr, "like");
					if(guessList != null){
						guesses.addAll(guessList);
					}
					// With refreshMode 1 the current page is reloaded, so the index stays where it
					// is.
					if(gridView.refreshMode != 1){
						pageIndex++;
					}
				}
			}
		} catch (Exception e){
		}
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guesslist);
		
		MyApplication.getInstance().addActivity(this);
		
		typeLayout = (LinearLayout) findViewById(R.id.typeShow);
		
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageButton) findViewById(R.id.back);
		
		progressLayout = (LinearLayout) findViewById(R.id.progressBar);
		emptyLayout = (LinearLayout) findViewById(R.id.nogood);
		
		emptyImage = (ImageView) findViewById(R.id.jiong);
		tipsText = (TextView) findViewById(R.id.tipsText);
		
		typeButton = (Button) findViewById(R.id.setType);
		
		loadMoreView = (TextView) findViewById(R.id.loadMoreText);

		guesses = new ArrayList();
		items = new ArrayList();
		
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		innerGrid = (GridView) gridView.getRefreshableView();
		
		adapter = new GuessGameAdapter(GuessList.this, items);
		innerGrid.setAdapter(adapter);
		
		gridView.setOnRefreshListener(new GuessListRefreshListener(GuessList.this));
		
		titleView.setText("猜你喜欢");
		
		// Preferences are cached as one "#"-separated line. Without that file, the single default
		// type is used.
		String typePath = UrlConfig.storageDir + File.separator + "type" + File.separator + "type.type";
		File typeFile = new File(typePath);
		if(typeFile.exists()){
			String typeStr = Tool.readTextFile(typeFile.getPath());
			types = typeStr.split("#");
		} else {
			types = new String[]{"网络游戏"};
		}
		
		if(types != null){
			// Example: 6 types give ceil(1.5) = 2 rows. Row 0 shows indexes 0 to 3, and row 1
			// shows 4 and 5 and skips 6 and 7.
			float f = types.length / 4.0f;
			int group = (int) Math.ceil(f);
			
			for(int i = 0; i < group; i++){
				LinearLayout layout = new LinearLayout(GuessList.this);
				for(int j = i * 4; j < (i + 1) * 4; j++){
					// Skips indexes past the end of the array in the last row, as well as null
					// entries.
					if(j >= types.length || types[j] == null){
						continue;
					}
					
					LinearLayout showLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.guessgametype, null);
					TextView typeText = (TextView) showLayout.findViewById(R.id.gameType);
					typeText.setText(types[j]);
					layout.addView(showLayout);
				}
				typeLayout.addView(layout);
			}
		}
		
		backButton.setOnClickListener(new GuessListCloseClickListener(GuessList.this));
		typeButton.setOnClickListener(new GuessListNextClickListener(GuessList.this));
		
		startLoad();
		
		Tool.reportEvent("guesslist");
	}

}

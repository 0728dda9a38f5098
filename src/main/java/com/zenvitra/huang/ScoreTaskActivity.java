/*
 * Displays a pull-to-refresh list of score tasks that are loaded on background threads. onCreate
 * builds the list, adapter and footer, then creates a ScoreTaskHandler over them. While the list
 * is still empty it also starts a first load of type 2. Each load runs a ScoreTaskLoader that
 * reports through that handler, and handleTaskList merges the delivered GameItem2 list into the
 * shared items list and updates offset. The adapter is built over that same items list, so the
 * merge changes what the list shows.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.adapter.ScoreTaskAdapter;
import com.zenvitra.huang.model.GameItem2;
import com.zenvitra.huang.data.CustomToast;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.widget.PullToRefreshListView;
import com.zenvitra.util.Logger;

import java.util.ArrayList;

public class ScoreTaskActivity extends Activity{
	private ImageButton backButton;
	String introText = "";
	DataLoader dataSource;
	private TextView helpButton;
	TextView earnIntroView;
	private ScoreTaskAdapter adapter;
	ArrayList items = new ArrayList();
	PullToRefreshListView listView;
	Handler handler;
	View footerView;
	ProgressBar footerProgress;
	TextView footerMoreText;
	/**
	 * Number of items received so far: a replacing load sets it to the delivered count
	 * (message.what), and a load of type 3 adds its count to it.
	 */
	int offset = 0;
	
	/**
	 * Each call starts a new ScoreTaskLoader, which reports back through the given handler.
	 */
	final void loadData(Handler handler,int type){
		ScoreTaskLoader taskThread = new ScoreTaskLoader(this,type,handler);
		taskThread.start();
	}

	/**
	 * 处理加载结果：arg1 为 1、2 时替换列表，为 3 时追加列表
	 */
	static void handleTaskList(ScoreTaskActivity activity, Message message) {
		// Only the type-2 path changes newCount, and its value decides which toast appears after a
		// refresh.
		int newCount = 0;
		try {
			switch (message.arg1) {
			case 1:
			case 2:
				if (activity.introText != null) {
					activity.earnIntroView.setText(activity.introText);
				}
				// An arg2 of 2 marks a message that carries a list in obj and its count in what.
				// For any other arg2, only the intro text is set and, for type 2, the no-news
				// toast is shown.
				if (message.arg2 == 2) {
					ArrayList list = (ArrayList) message.obj;
					activity.offset = message.what;
					if (message.arg1 == 2) {
						// New items are counted by id against the old list before it is replaced.
						// For example, old ids {a, b} and new ids {b, c, d} give newCount 2 and
						// the 已刷新 toast, while an identical list gives 0 and the new_toast_none
						// message.
						if (activity.items.size() > 0) {
							// 统计尚未在列表中的条目数
							for (Object newObj : list) {
								GameItem2 newItem = (GameItem2) newObj;
								boolean exists = false;
								for (Object oldObj : activity.items) {
									GameItem2 oldItem = (GameItem2) oldObj;
									if (newItem.id.equals(oldItem.id)) {
										exists = true;
										break;
									}
								}
								if (!exists) {
									newCount++;
								}
							}
						} else {
							// With nothing shown yet, every delivered item counts as new, so the
							// first load from onCreate (type 2) shows 已刷新 whenever it returns at
							// least one item.
							newCount = message.what;
						}
					}
					activity.items.clear();
					activity.items.addAll(list);
				}
				if (message.arg1 == 2) {
					if (newCount > 0) {
						CustomToast.makeText(activity, "已刷新", true).show();
					} else {
						CustomToast.makeText(activity, activity.getString(R.string.new_toast_none), false).show();
					}
				}
				break;
			case 3:
				if (message.arg2 == 2) {
					ArrayList list = (ArrayList) message.obj;
					// Appending keeps the items already shown and adds only those whose id is not
					// yet present. offset still grows by the full delivered count, duplicates
					// included.
					activity.offset += message.what;
					if (activity.items.size() > 0) {
						// 只追加尚未在列表中的条目
						for (Object newObj : list) {
							GameItem2 newItem = (GameItem2) newObj;
							boolean exists = false;
							for (Object oldObj : activity.items) {
								GameItem2 oldItem = (GameItem2) oldObj;
								if (newItem.id.equals(oldItem.id)) {
									exists = true;
									break;
								}
							}
							if (!exists) {
								activity.items.add(newItem);
							}
						}
					} else {
						activity.items.addAll(list);
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// A failed cast or a null id is only logged, and the list keeps whatever changes were
			// made before the failure.
			Logger.log("GameFragement.....err");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.scoretask);
		backButton = (ImageButton) findViewById(R.id.back);
		helpButton = (TextView) findViewById(R.id.help);
		earnIntroView = (TextView) findViewById(R.id.earnintro);
		listView = (PullToRefreshListView) this.findViewById(R.id.listview);
		
		dataSource = new DataLoader();
		
		ScoreTaskClickListener listener = new ScoreTaskClickListener(this);  		
		backButton.setOnClickListener(listener);
		helpButton.setOnClickListener(listener);
		
		listView.setDivider(null);
		adapter = new ScoreTaskAdapter(this ,items);		
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, which older Android list views require for header
		// and footer views.
		this.listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		
		handler = new ScoreTaskHandler(this ,listView ,adapter ,footerMoreText ,footerProgress);
		listView.setOnItemClickListener(new ScoreItemClickListener(this));
		listView.setOnScrollListener(new ScoreScrollListener(this));
		listView.setOnRefreshListener(new ScoreRefreshListener(this),1);
		// items is still empty at this point, so the first load starts here through the refresh
		// path (type 2).
		if (items.isEmpty())
		{
			loadData(handler,2);
		}			
	}	

}

/*
 * Lists games in a pull-to-refresh list, filled by background TempLoadThread runs whose messages
 * reach TempLoadHandler. handleLoadResult merges each message into the shared items list that
 * backs the adapter, and keeps offset in step. The search button and the six tabs each start a
 * fresh load from index 0 with type 2, and onCreate starts one when the list is empty. The handler
 * must be built in onCreate before any load starts, because every load reports back through it.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.adapter.NewGameAdapter;
import com.zenvitra.app.R;
import com.zenvitra.huang.data.CustomToast;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.GameItem;
import com.zenvitra.huang.widget.PullToRefreshListView;
import com.zenvitra.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class TempActivity extends Activity implements OnClickListener {
	private EditText searchEdit;
	private Button searchButton;
	private TextView firstTab, secondTab,thirdTab,forthTab,fifthTab,sixthTab;
	Handler handler;
	PullToRefreshListView listView;
	private NewGameAdapter adapter;
	View footerView;
	TextView footerMoreText;
	ProgressBar footerProgress;
	DataLoader store;

	/**
	 * Tab modes. modeNone is also used for search, so after a search any tab click counts as a
	 * change and reloads.
	 */
	private final int modeNone = 0;
	private final int modeFirst = 1;
	private final int modeSecond = 2;
	private final int modeThird = 3;
	private final int modeFourth = 4;
	private final int modeFifth = 5;
	private final int modeSixth = 6;
	/**
	 * Holds the selected tab so that clicking the tab already selected does not start another
	 * load.
	 */
	int currentTab = modeNone;
	/**
	 * The adapter is built on this list, and handleLoadResult changes it only in place (clear,
	 * addAll, add) and never reassigns it.
	 */
	List items = new ArrayList();
	/**
	 * A running count taken from message.what: replace messages set it and append messages add to
	 * it.
	 */
	int offset = 0;
	
	/**
	 * Each call starts a new thread, and its result arrives later as a message on the given
	 * handler.
	 */
	final void loadData(int index, Handler handler, int type) {
		TempLoadThread loadThread = new TempLoadThread(this, type, index, handler);
		loadThread.start();
	}
	
	// arg1 1 and 2 replace the list (2 also reports whether new items arrived), 3 appends items not yet listed
	static void handleLoadResult(TempActivity activity, Message message) {
		switch (message.arg1) {
		case 1:
		case 2: {
			// message.obj is cast to a list of GameItem, so the load thread must post that type.
			ArrayList loaded = (ArrayList) message.obj;
			activity.offset = message.what;
			int newCount;
			// For a refresh, each loaded gameId is counted if it is not in the current list,
			// before that list is cleared. For example, a list holding A and B that receives A, B
			// and C gives newCount 1 and the refreshed toast. On an empty list, message.what is
			// taken as the new count.
			if (message.arg1 == 2) {
				if (activity.items.size() > 0) {
					newCount = 0;
					for (GameItem loadedItem : (ArrayList<GameItem>) loaded) {
						boolean found = false;
						for (Object listed : activity.items) {
							if (loadedItem.gameId.equals(((GameItem) listed).gameId)) {
								found = true;
								break;
							}
						}
						if (!found) {
							newCount++;
						}
					}
				} else {
					newCount = message.what;
				}
			} else {
				newCount = 0;
			}
			// Clearing must come after the count above, because the count compares against the old
			// contents.
			activity.items.clear();
			activity.items.addAll(loaded);
			if (message.arg1 == 2) {
				if (newCount > 0) {
					CustomToast.makeText(activity, "已刷新", true).show();
					// This break skips the toast that says there is nothing new.
					break;
				}
				CustomToast.makeText(activity, activity.getString(R.string.new_toast_none), false).show();
			}
			break;
		}
		case 3: {
			ArrayList loaded = (ArrayList) message.obj;
			// offset grows by message.what even when duplicates are dropped. For example, offset
			// 20 with an append of 10 items, 3 of them already listed, gives offset 30 but only 7
			// more items.
			activity.offset += message.what;
			if (activity.items.size() > 0) {
				for (GameItem loadedItem : (ArrayList<GameItem>) loaded) {
					boolean found = false;
					for (Object listed : activity.items) {
						if (loadedItem.gameId.equals(((GameItem) listed).gameId)) {
							found = true;
							break;
						}
					}
					if (!found) {
						activity.items.add(loadedItem);
					}
				}
				break;
			}
			// An empty list takes the whole batch without checking for duplicates.
			activity.items.addAll(loaded);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton: {
			// The text is trimmed before the blank check, so input of only spaces shows the toast
			// and starts no load.
			if(!Tool.isBlank(searchEdit.getText().toString().trim())){
				currentTab = modeNone;
				loadData(0, handler, 2);
			} else {
				Toast.makeText(TempActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.firstItem: {
			// Each tab reloads only when it is not the current tab, so repeated taps start no
			// extra threads.
			if (currentTab != modeFirst) {
				currentTab = modeFirst;
				loadData(0, handler, 2);
			}
			break;
		}
		case R.id.secondItem: {
			if (currentTab != modeSecond) {
				currentTab = modeSecond;
				loadData(0, handler, 2);
			}
			break;
		}
		case R.id.thirdItem: {
			if (currentTab != modeThird) {
				currentTab = modeThird;
				loadData(0, handler, 2);
			}
			break;
		}
		case R.id.forthItem: {
			if (currentTab != modeFourth) {
				currentTab = modeFourth;
				loadData(0, handler, 2);
			}
			break;
		}
		case R.id.fifthItem: {
			if (currentTab != modeFifth) {
				currentTab = modeFifth;
				loadData(0, handler, 2);
			}
			break;
		}
		case R.id.sixthItem: {
			if (currentTab != modeSixth) {
				currentTab = modeSixth;
				loadData(0, handler, 2);
			}
			break;
		}
		default:
			break;
		}
		
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp);
		store = new DataLoader();
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchButton = (Button) findViewById(R.id.searchButton);
		firstTab = (TextView) findViewById(R.id.firstItem);
		secondTab = (TextView) findViewById(R.id.secondItem);
		thirdTab = (TextView) findViewById(R.id.thirdItem);
		forthTab = (TextView) findViewById(R.id.forthItem);
		fifthTab = (TextView) findViewById(R.id.fifthItem);
		sixthTab = (TextView) findViewById(R.id.sixthItem);
		searchButton.setOnClickListener(this);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		thirdTab.setOnClickListener(this);
		forthTab.setOnClickListener(this);
		fifthTab.setOnClickListener(this);
		sixthTab.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setDivider(null);
		adapter = new NewGameAdapter(TempActivity.this, items);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		footerMoreText = (TextView)footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar)footerView.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, because older ListView versions accept footers
		// only before an adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		// The handler holds the adapter and the footer views, so it is created after them and
		// before the first loadData call below.
		handler = new TempLoadHandler(this, listView, adapter, footerMoreText, footerProgress);
		listView.setOnItemClickListener(new TempItemClickListener(TempActivity.this));
		listView.setOnScrollListener(new TempScrollListener(TempActivity.this));
		listView.setOnRefreshListener(new TempRefreshListener(TempActivity.this), 9);
		// On a fresh activity items is empty, so this initial load always runs from onCreate.
		if(items.isEmpty()) {
			loadData(0, handler, 2);
		}
	}
}

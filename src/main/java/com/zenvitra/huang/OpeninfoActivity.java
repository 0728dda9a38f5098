/*
 * Lists the open-server entries for one game and pages more in as the list scrolls. onCreate reads
 * the game name and id from the Intent, wires up the list, its footer and OpeninfoLoadHandler, and
 * starts the first load. OpeninfoScrollListener can ask for more pages through loadMoreServers.
 * Each load runs on its own OpenInfoLoadThread, and applyServerMessage folds the resulting Message
 * into the servers list and the page counter, which back ServerListAdapter.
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

import com.zenvitra.adapter.ServerListAdapter;
import com.zenvitra.app.R;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class OpeninfoActivity extends Activity {
	private Intent intent;
	private ImageButton backButton;
	private ImageButton searchButton;
	private TextView gameNameView;
	private TextView headTitle;
	private String gameName;
	ListView serverList;
	DataLoader dataLoader;
	private ServerListAdapter serverAdapter;
	Handler loadHandler;
	String gameId;
	View footerView;
	TextView footerMoreView;
	ProgressBar footerProgress;
	/**
	 * The adapter reads this same list instance, so it is changed in place and never reassigned.
	 */
	List servers = new ArrayList();
	int page = 0;

	final void loadServers(int pageIndex, Handler handler, int loadType,
			String gameId) {
		// Each call starts a fresh OpenInfoLoadThread, which gets the page index, load type, game
		// id and handler.
		new OpenInfoLoadThread(this, loadType, gameId, pageIndex,
				handler).start();
	}

	static void loadMoreServers(OpeninfoActivity activity, int pageIndex,
			Handler handler, String gameId) {
		// Load type 3 is the append case in applyServerMessage.
		activity.loadServers(pageIndex, handler, 3, gameId);
	}

	// arg1 1 or 2 replaces the server list, 3 appends a further page
	static void applyServerMessage(OpeninfoActivity activity, Message message) {
		switch (message.arg1) {
		case 1:
		case 2: {
			ArrayList loaded = (ArrayList) message.obj;
			// what is taken as a page count: a first load with what 1 sets page to 1, and an
			// append with what 1 then makes it 2.
			activity.page = message.what;
			// Clearing first makes types 1 and 2 replace the list rather than extend it; no
			// adapter notification is made here.
			activity.servers.clear();
			activity.servers.addAll(loaded);
			break;
		}
		case 3: {
			ArrayList loaded = (ArrayList) message.obj;
			activity.page += message.what;
			activity.servers.addAll(loaded);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.openinfo);
		MyApplication.getInstance().addActivity(this);
		this.intent = getIntent();
		this.gameName = this.intent.getStringExtra("gameName");
		this.gameId = this.intent.getStringExtra("gameId");
		this.dataLoader = new DataLoader();
		this.gameNameView = ((TextView) findViewById(R.id.gameName));
		this.backButton = ((ImageButton) findViewById(R.id.back));
		this.searchButton = ((ImageButton) findViewById(R.id.search));
		this.headTitle = ((TextView) findViewById(R.id.head_title));
		this.headTitle.setText("开服信息");
		this.gameNameView.setText(this.gameName);
		this.searchButton.setOnClickListener(new OpeninfoSearchClickListener(
				this));
		this.backButton.setOnClickListener(new OpeninfoBackClickListener(this));

		this.serverList = ((ListView) findViewById(R.id.serverList));
		this.serverList.setDivider(null);
		this.serverAdapter = new ServerListAdapter(this, this.servers);
		this.footerView = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		this.footerMoreView = ((TextView) this.footerView
				.findViewById(R.id.listview_foot_more));
		this.footerProgress = ((ProgressBar) this.footerView
				.findViewById(R.id.listview_foot_progress));
		// The footer, with its more text and progress bar, is added before setAdapter, an order
		// that older Android releases require for footer views.
		this.serverList.addFooterView(this.footerView);
		this.serverList.setAdapter(this.serverAdapter);
		this.loadHandler = new OpeninfoLoadHandler(this, this.serverList,
				this.serverAdapter, this.footerMoreView, this.footerProgress);
		this.serverList
				.setOnScrollListener(new OpeninfoScrollListener(this));
		// servers starts empty on a new instance, so the first screen loads page 0 with load type
		// 2.
		if (this.servers.isEmpty()) {
			loadServers(0, this.loadHandler, 2, this.gameId);
		}
		Tool.reportEvent("openinfo");
	}
}

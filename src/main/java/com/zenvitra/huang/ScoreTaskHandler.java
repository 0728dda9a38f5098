/*
 * Receives ScoreTaskLoader results on the UI thread; what is the item count, or -1 on error, and
 * arg1 is the load type. It hands the data to ScoreTaskActivity.handleTaskList, refreshes the
 * adapter, and sets the list's tag and footer text: 1 means more can load, 3 all loaded, 4 empty.
 * ScoreScrollListener reads that tag, and load type 2 also ends the pull-to-refresh with an update
 * time.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.huang.widget.PullToRefreshListView;

import java.util.Date;

final class ScoreTaskHandler extends Handler {
	final ScoreTaskActivity scoreTaskActivity;
	private final PullToRefreshListView listView;
	private final TextView footerText;
	private final ProgressBar loadingBar;
	private final BaseAdapter adapter;
	private final int pageSize;
	
	ScoreTaskHandler(ScoreTaskActivity scoreTaskActivity, PullToRefreshListView listView, BaseAdapter adapter, TextView footerText, ProgressBar loadingBar) {
		this.scoreTaskActivity = scoreTaskActivity;
		// Loader page size; a result with exactly 10 items means more may follow.
		pageSize = 10;
		this.listView = listView;
		this.adapter = adapter;
		this.footerText = footerText;
		this.loadingBar = loadingBar;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what >= 0) {
			ScoreTaskActivity.handleTaskList(scoreTaskActivity, msg);
			// Example: 7 items marks the list full, while 10 keeps load-more open. A count above
			// 10 matches neither branch, so the tag and footer keep their previous values even
			// though the data is still handed over.
			if (msg.what < pageSize) {
				listView.setTag(3);
				adapter.notifyDataSetChanged();
				footerText.setText(R.string.load_full);
			} else if (msg.what == pageSize) {
				listView.setTag(1);
				adapter.notifyDataSetChanged();
				footerText.setText(R.string.load_more);
			}
		} else if (msg.what == -1) {
			// An error resets the tag to 1 so that a later scroll can retry the load.
			listView.setTag(1);
			footerText.setText(R.string.load_error);
		}
		
		System.out.println(adapter.getCount());
		// This check runs after every message, so an empty adapter replaces the full or error
		// state with the empty state.
		if (adapter.getCount() == 0) {
			listView.setTag(4);
			footerText.setText(R.string.load_empty);
		}
		
		loadingBar.setVisibility(View.GONE);
		if (msg.arg1 == 2) {
			listView.onRefreshComplete(scoreTaskActivity.getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
			listView.setSelection(0);
		}
	}
}

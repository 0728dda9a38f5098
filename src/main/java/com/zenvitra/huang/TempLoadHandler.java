/*
 * Receives TempLoadThread results for TempActivity on the UI thread. msg.what holds the item
 * count, or -1 on error, and arg1 holds the load type. It stores the page through
 * TempActivity.handleLoadResult and sets the list tag (1 more to load, 3 full, 4 empty) with the
 * matching footer text.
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

final class TempLoadHandler extends Handler {
    
    final TempActivity activity;
    private final int pageSize;
    private final PullToRefreshListView listView;
    private final BaseAdapter adapter;
    private final TextView statusView;
    private final ProgressBar progressBar;
    
    TempLoadHandler(TempActivity activity, PullToRefreshListView listView, BaseAdapter adapter, TextView statusView, ProgressBar progressBar) {
        this.activity = activity;
        this.pageSize = 10;
        this.listView = listView;
        this.adapter = adapter;
        this.statusView = statusView;
        this.progressBar = progressBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what >= 0) {
            TempActivity.handleLoadResult(this.activity, msg);
            // For example, 6 items gives tag 3 and load_full, and exactly 10 items gives tag 1 so
            // the scroll listener may fetch the next page.
            if (msg.what < this.pageSize) {
                this.listView.setTag(3);
                this.adapter.notifyDataSetChanged();
                this.statusView.setText(R.string.load_full);
            } else if (msg.what == this.pageSize) {
                this.listView.setTag(1);
                this.adapter.notifyDataSetChanged();
                this.statusView.setText(R.string.load_more);
            }
        } else if (msg.what == -1) {
            // No toast is shown on error. Tag 1 lets the next scroll to the footer retry.
            this.listView.setTag(1);
            this.statusView.setText(R.string.load_error);
        }
        // An empty adapter overrides any state set above with tag 4 and load_empty.
        if (this.adapter.getCount() == 0) {
            this.listView.setTag(4);
            this.statusView.setText(R.string.load_empty);
        }
        this.progressBar.setVisibility(View.GONE);
        // Only a pull refresh, type 2, stamps the refresh header with the current time and scrolls
        // to the top.
        if (msg.arg1 == 2) {
            this.listView.onRefreshComplete(this.activity.getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
            this.listView.setSelection(0);
        }
    }
}

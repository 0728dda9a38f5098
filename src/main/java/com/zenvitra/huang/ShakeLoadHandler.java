/*
 * Receives the page result posted by ShakeLoadThread and updates ShakeAcActivity's pull-to-refresh
 * list on the UI thread. msg.what holds the item count, or -1 on error, and msg.arg1 holds the
 * load type. The list tag holds the state that ShakeScrollListener reads: 1 means more can load, 2
 * is set while loading, 3 means full and 4 means empty.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.huang.widget.PullToRefreshListView;

import java.util.Date;

final class ShakeLoadHandler extends Handler {
    
    final ShakeAcActivity activity;
    private final int pageSize;
    private final PullToRefreshListView listView;
    private final BaseAdapter adapter;
    private final TextView statusView;
    private final ProgressBar progressBar;
    
    ShakeLoadHandler(ShakeAcActivity activity, PullToRefreshListView listView, BaseAdapter adapter, TextView statusView, ProgressBar progressBar) {
        this.activity = activity;
        // A page of exactly 10 items means more may follow.
        this.pageSize = 10;
        this.listView = listView;
        this.adapter = adapter;
        this.statusView = statusView;
        this.progressBar = progressBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what >= 0) {
            // Runs only on success. Error messages skip it. The list changes before the adapter
            // is notified below.
            ShakeAcActivity.handleAcList(this.activity, msg);
            this.activity.updateHeader(msg);
            // For example, 4 items sets tag 3 and shows load_full, and exactly 10 items sets tag 1
            // so reaching the footer loads the next page.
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
            // After an error the tag returns to 1, so the next scroll to the footer retries the
            // load.
            this.listView.setTag(1);
            this.statusView.setText(R.string.load_error);
            Toast.makeText(this.activity, "加载数据出错", Toast.LENGTH_SHORT).show();
        }
        // An empty adapter overrides any state set above with tag 4, even after an error.
        if (this.adapter.getCount() == 0) {
            this.listView.setTag(4);
            this.statusView.setText(R.string.load_empty);
        }
        this.progressBar.setVisibility(View.GONE);
        // arg1 2 is the pull-to-refresh type sent by ShakeRefreshListener. Only in that case is
        // the refresh header stamped with the current time and the list scrolled to the top.
        if (msg.arg1 == 2) {
            this.listView.onRefreshComplete(this.activity.getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
            this.listView.setSelection(0);
        }
    }
}

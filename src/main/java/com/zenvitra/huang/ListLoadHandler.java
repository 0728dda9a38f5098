/*
 * Applies a finished page load to a GameFragment list. It swaps the loading layout for the page
 * layout, merges the items through GameFragment.updateGameList, and keeps the load state as an
 * Integer tag on the list view with a matching footer text. Tag 1 allows another page, 3 marks the
 * last page and 4 an empty list, while LoadMoreScrollListener sets 2 as a page loads.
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

final class ListLoadHandler extends Handler {
    final GameFragment gameFragment;
    private final PullToRefreshListView listView;
    private final BaseAdapter adapter;
    private final int pageSize;
    private final TextView footerText;
    private final ProgressBar progressBar;

    ListLoadHandler(GameFragment gameFragment, PullToRefreshListView listView, BaseAdapter baseAdapter
            , TextView footerText, ProgressBar progressBar) {
        super();
        this.gameFragment = gameFragment;
        // A page with fewer items than this is taken to be the last one.
        this.pageSize = 10;
        this.listView = listView;
        this.adapter = baseAdapter;
        this.footerText = footerText;
        this.progressBar = progressBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.gameFragment.loadingLayout.setVisibility(View.INVISIBLE);
        this.gameFragment.pageViewLayout.setVisibility(View.VISIBLE);
        if (msg.what >= 0) {
            // updateGameList must add the items before notifyDataSetChanged runs below.
            GameFragment.updateGameList(this.gameFragment, msg);

            // With 7 items the tag becomes 3 and the footer shows load_full; with exactly 10 it
            // becomes 1, so the next scroll to the bottom asks for more.
            if (msg.what < this.pageSize) {
                this.listView.setTag(3);
                this.adapter.notifyDataSetChanged();
                this.footerText.setText(R.string.load_full);
            } else if (msg.what == this.pageSize) {
                this.listView.setTag(1);
                this.adapter.notifyDataSetChanged();
                this.footerText.setText(R.string.load_more);
            }
        } else if (msg.what == -1) {
            // Tag 1 after a failure lets the next scroll to the bottom try again.
            this.listView.setTag(1);
            this.footerText.setText(R.string.load_error);
        }

        System.out.println(this.adapter.getCount());
        // This is checked last, so an empty adapter overrides any state set above.
        if (this.adapter.getCount() == 0) {
            this.listView.setTag(4);
            this.footerText.setText(R.string.load_empty);
        }

        this.progressBar.setVisibility(View.GONE);
        // Load type 2 closes the refresh header with the update label plus the current time and
        // moves the list to the top.
        if (msg.arg1 == 2) {
            try {
                this.listView.onRefreshComplete(this.gameFragment.getString(R.string.pull_to_refresh_update) +
                        new Date().toLocaleString());
                this.listView.setSelection(0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

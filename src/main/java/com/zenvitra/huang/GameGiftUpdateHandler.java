/*
 * Applies a page of gifts sent by GameGiftLoadThread and sets the footer text and the list tag
 * that gates further loading. A count below the page size of ten marks the list full (tag 3), and
 * exactly ten leaves more to load (tag 1). A count of -1 shows an error but keeps tag 1, so
 * scrolling can retry. Whatever came before, an adapter left with no rows ends with tag 4 and the
 * empty text.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.util.Logger;

final class GameGiftUpdateHandler extends Handler {
    private final BaseAdapter adapter;
    final GameGiftActivity activity;
    private final ListView listView;
    private final ProgressBar progressBar;
    private final int pageSize = 10;
    private final TextView textView;

    GameGiftUpdateHandler(GameGiftActivity giftActivity,
            ListView listView, BaseAdapter adapter,
            TextView textView, ProgressBar progressBar) {
        activity = giftActivity;
        this.listView = listView;
        this.adapter = adapter;
        this.textView = textView;
        this.progressBar = progressBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            if (msg.what >= 0) {
                // applyLoadedGifts gets the whole message and runs before the adapter is notified.
                activity.applyLoadedGifts(msg);
                if (msg.what < pageSize) {
                    listView.setTag(Integer.valueOf(3));
                    adapter.notifyDataSetChanged();
                    this.textView.setText(R.string.load_full);
                } else if (msg.what == pageSize) {
                    listView.setTag(Integer.valueOf(1));
                    adapter.notifyDataSetChanged();
                    this.textView.setText(R.string.load_more);
                }
            } else if (msg.what == -1) {
                listView.setTag(Integer.valueOf(1));
                this.textView.setText(R.string.load_error);
            }
            if (adapter.getCount() == 0) {
                listView.setTag(Integer.valueOf(4));
                this.textView.setText(R.string.load_empty);
            }
            progressBar.setVisibility(View.GONE);
            return;
        } catch (Exception e) {
            Logger.log("GameGiftActivity.....err");
        }
    }
}

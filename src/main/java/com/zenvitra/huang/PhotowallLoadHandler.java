/*
 * UI-thread handler shared by the photo lists that applies one load result. It passes successful
 * messages to onPhotosLoaded, then records a load state in the list's tag (1 more or retry, 3
 * full, 4 empty) with matching footer text. It also hides the progress bar and ends a pull refresh
 * when arg1 is 2.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.huang.widget.MultiColumnPullToRefreshListView;

// 图片列表处理器
final class PhotowallLoadHandler extends Handler {
    final PhotowallFragment fragment;
		
    private final int maxPageSize; 
    private final BaseAdapter adapter;
    private final TextView statusText;
    private final ProgressBar progressBar;
    private final MultiColumnPullToRefreshListView listView;
		
    PhotowallLoadHandler(PhotowallFragment fragment, MultiColumnPullToRefreshListView listView, BaseAdapter adapter, TextView statusText, ProgressBar progressBar) {
        this.fragment = fragment;
        this.maxPageSize = 30;
        this.listView = listView;
        this.adapter = adapter;
        this.statusText = statusText;
        this.progressBar = progressBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what >= 0) {
            // 加载成功
            fragment.onPhotosLoaded(msg);
            // A full page of 30 means more may follow. For example, 12 photos mark the list full,
            // exactly 30 keep paging open, and a count above 30 changes neither tag nor text.
            if (msg.what < maxPageSize) {
                // 已经全部加载
                listView.setTag(3);
                adapter.notifyDataSetChanged();
                statusText.setText(R.string.load_full);
            } else if (msg.what == maxPageSize) {
                // 还有更多
                listView.setTag(1);
                adapter.notifyDataSetChanged();
                statusText.setText(R.string.load_more);
            }
        } else if (msg.what == -1) {
            // 加载失败
            listView.setTag(1);
            statusText.setText(R.string.load_error);
        }
        // An empty adapter overrides the states set above, even after a failed load.
        if (adapter.getCount() == 0) {
            // 数据集为空
            listView.setTag(4);
            statusText.setText(R.string.load_empty);
        }
        progressBar.setVisibility(View.GONE);
        if(msg.arg1 == 2) {
            listView.onRefreshComplete();
        }
    }
}

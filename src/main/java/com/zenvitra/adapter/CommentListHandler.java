/*
 * Updates the comment list on the UI thread once a page of comments has loaded. The message's what
 * is the number of comments received, or -1 on failure. The list view's tag records the state: 1
 * means more can load, 3 means all loaded and 4 means empty, and the footer text matches it.
 */
package com.zenvitra.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.app.R;

/**
 * 评论列表Handler
 */
final class CommentListHandler extends Handler {

	private final ImageListController owner;
	private final int pageSize = 10;
	private final ListView listView;
	private final BaseAdapter adapter;
	private final TextView footerText;
	private final ProgressBar progressBar;

	CommentListHandler(final ImageListController owner, final ListView listView, final BaseAdapter adapter, final TextView footerText,
			final ProgressBar progressBar) {
		this.owner = owner;
		this.listView = listView;
		this.adapter = adapter;
		this.footerText = footerText;
		this.progressBar = progressBar;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (msg.what >= 0) {
			ImageListController.updateDataList(owner, msg);
			// A short page is the last one, so 7 comments against a page size of 10 marks the list
			// complete. A count above 10 takes neither branch, which leaves the tag and footer as
			// they were.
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
			// 发生异常，可能网络问题
			listView.setTag(1);
			footerText.setText(R.string.load_error);
		}
		// 空内容评论
		if (adapter.getCount() == 0) {
			listView.setTag(4);
			footerText.setText("快来抢沙发吧");
		}
		progressBar.setVisibility(View.GONE);
	}
}

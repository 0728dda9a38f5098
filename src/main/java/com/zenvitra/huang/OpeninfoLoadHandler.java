/*
 * Updates the paged server list after each load, using the list's tag as the load state: 1 means
 * more can be loaded, 2 means loading (set by OpeninfoScrollListener), 3 means all loaded and 4
 * means empty. A non-negative msg.what is treated as the number of items just loaded and is
 * compared with the page size of 10; -1 signals an error.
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

final class OpeninfoLoadHandler extends Handler {
	final OpeninfoActivity activity;
	private final int pageSize;
	private final ListView listView;
	private final BaseAdapter adapter;
	private final TextView footerText;
	private final ProgressBar progressBar;

	OpeninfoLoadHandler(
			final OpeninfoActivity mp, final ListView list,
			final BaseAdapter adapter2,
			final TextView text, final ProgressBar progress) {
		activity = mp;
		pageSize = 10;
		listView = list;
		adapter = adapter2;
		footerText = text;
		progressBar = progress;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what >= 0) {
			OpeninfoActivity.applyServerMessage(activity, msg);
			// Fewer than 10, for example 7, marks the last page, and exactly 10 means another page
			// may exist. Over 10 merges the data but leaves the tag and footer as they were.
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
			listView.setTag(1);
			footerText.setText(R.string.load_error);
		}
		// Checked last, so an empty adapter overrides every state set above.
		if (adapter.getCount() == 0) {
			listView.setTag(4);
			footerText.setText(R.string.load_empty);
		}
		progressBar.setVisibility(View.GONE);
	}
}

/*
 * Fills the second news list on the main thread from List<NewsItem> messages, mirroring
 * NewsListHandler but writing to secondGameList, secondNewsList and secondLoadCount, and binding
 * listeners that open news with flag "1". Each row is inflated from news_item and filled with
 * title, source/time, hits and an icon loaded through ImageLoader with the fragment's
 * imageOptions. secondLoadCount links the two paths: message 1 sets it to the list size, and
 * message 2 hands it out one index per appended row. An exception stops the current message and is
 * only printed.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.huang.model.NewsItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Counterpart of NewsListHandler for the second list: rows go into secondGameList and items into
 * secondNewsList. -1 shows a failure toast, 1 replaces the list, 2 appends to it.
 */
final class FlaggedNewsListHandler extends Handler {
	final HomePageFragment fragment;

	FlaggedNewsListHandler(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case -1:
				// On failure the shown rows and secondNewsList stay as they were.
				Toast.makeText(fragment.activity, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				List<NewsItem> list = (List<NewsItem>) msg.obj;
				// A null or empty list leaves the existing rows and secondNewsList untouched.
				if (list != null && list.size() > 0) {
					// The old rows are removed before secondNewsList is refilled, since their
					// listeners hold indices that would now point at different items.
					fragment.secondGameList.removeAllViews();
					fragment.secondNewsList.clear();
					fragment.secondNewsList.addAll(list);
					int size = fragment.secondNewsList.size();
					// With 8 items, secondLoadCount becomes 8, the index the first appended row
					// will bind to.
					fragment.secondLoadCount = size;
					for (int i = 0; i < size; i++) {
						// Each row is inflated without a parent and then attached by addView.
						LinearLayout l = (LinearLayout) fragment.activity.getLayoutInflater().inflate(
								R.layout.news_item, null);
						ImageView newsIco = (ImageView) l.findViewById(R.id.newsIco);
						TextView newsName = (TextView) l.findViewById(R.id.newsName);
						TextView atInfo = (TextView) l.findViewById(R.id.atinfo);
						TextView hits = (TextView) l.findViewById(R.id.hits);

						String labelStr = ((NewsItem) fragment.secondNewsList.get(i)).title;
						String sourceStr = ((NewsItem) fragment.secondNewsList.get(i)).source;
						String timeStr = ((NewsItem) fragment.secondNewsList.get(i)).time;
						String hitsText = ((NewsItem) fragment.secondNewsList.get(i)).hits;
						String iconUrl = null;
						// Only URLs containing "http" are passed on; any other value becomes null
						// before displayImage.
						if (((NewsItem) fragment.secondNewsList.get(i)).iconUrl.contains("http")) {
							iconUrl = ((NewsItem) fragment.secondNewsList.get(i)).iconUrl;
						}
						newsName.setText(labelStr);
						// Source and time share one line, for example "News/09:00"; a null field
						// shows as "null".
						atInfo.setText(sourceStr + "/" + timeStr);
						ImageLoader.getInstance().displayImage(iconUrl, newsIco, fragment.imageOptions);
						// A null hits value leaves the layout's own text in place.
						if (hitsText != null) {
							hits.setText(hitsText);
						}
						// Index i matches secondNewsList because it was just cleared and refilled in
						// this order.
						l.setOnClickListener(new FlaggedNewsItemClickListener(FlaggedNewsListHandler.this, i));
						fragment.secondGameList.addView(l);
					}
					// With secondLoaded set, an "all loaded" footer with its progress bar hidden
					// goes after the rows.
					if (fragment.secondLoaded) {
						LinearLayout layout = (LinearLayout) fragment.activity.getLayoutInflater().inflate(
								R.layout.listview_footer, null);
						TextView more = (TextView) layout.findViewById(R.id.listview_foot_more);
						ProgressBar progress = (ProgressBar) layout.findViewById(R.id.listview_foot_progress);
						more.setText("已加载全部");
						progress.setVisibility(View.GONE);
						fragment.secondGameList.addView(layout);
					}
				}
				break;
			case 2:
				List<NewsItem> appendList = (List<NewsItem>) msg.obj;
				if (appendList != null && appendList.size() > 0) {
					// New items go after the existing ones, so their secondNewsList indices start
					// at the old size.
					fragment.secondNewsList.addAll(appendList);
					int size = appendList.size();
					// With secondLoadCount 8 and two new items, the rows bind to 8 and 9, and the
					// count ends at 10.
					for (int i = 0; i < size; i++) {
						LinearLayout l = (LinearLayout) fragment.activity.getLayoutInflater().inflate(
								R.layout.news_item, null);
						ImageView newsIco = (ImageView) l.findViewById(R.id.newsIco);
						TextView newsName = (TextView) l.findViewById(R.id.newsName);
						TextView atInfo = (TextView) l.findViewById(R.id.atinfo);
						TextView hits = (TextView) l.findViewById(R.id.hits);

						String labelStr = ((NewsItem) appendList.get(i)).title;
						String sourceStr = ((NewsItem) appendList.get(i)).source;
						String timeStr = ((NewsItem) appendList.get(i)).time;
						String hitsText = ((NewsItem) appendList.get(i)).hits;
						String iconUrl = null;
						if (((NewsItem) appendList.get(i)).iconUrl.contains("http")) {
							iconUrl = ((NewsItem) appendList.get(i)).iconUrl;
						}
						newsName.setText(labelStr);
						atInfo.setText(sourceStr + "/" + timeStr);
						ImageLoader.getInstance().displayImage(iconUrl, newsIco, fragment.imageOptions);
						if (hitsText != null) {
							hits.setText(hitsText);
						}
						// The listener takes the current secondLoadCount, which then moves one
						// forward, keeping it equal to secondNewsList.size() once message 1 has run.
						l.setOnClickListener(new FlaggedAppendedNewsItemClickListener(FlaggedNewsListHandler.this,
								fragment.secondLoadCount++));
						fragment.secondGameList.addView(l);
					}
					// The footer follows the rows just appended; one added by an earlier message
					// stays in place ahead of them.
					if (fragment.secondLoaded) {
						LinearLayout layout = (LinearLayout) fragment.activity.getLayoutInflater().inflate(
								R.layout.listview_footer, null);
						TextView more = (TextView) layout.findViewById(R.id.listview_foot_more);
						ProgressBar progress = (ProgressBar) layout.findViewById(R.id.listview_foot_progress);
						more.setText("已加载全部");
						progress.setVisibility(View.GONE);
						fragment.secondGameList.addView(layout);
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Builds the first news list on the main thread from messages carrying a List of NewsItem: -1
 * shows a load-failure toast, 1 replaces the rows in gameList and the backing newsList, and 2
 * appends rows after the existing ones. Each row is inflated from news_item, filled with title,
 * source/time and hits, given an icon through ImageLoader, and bound to a click listener that
 * reads newsList by index when tapped. Rows and newsList must stay in step, which is why loadCount
 * carries the next index across messages. Any exception is printed, and the rest of that message
 * is skipped.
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

final class NewsListHandler extends Handler {
	final HomePageFragment fragment;

	NewsListHandler(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			// The failure toast leaves the rows and newsList as they were.
			case -1:
				Toast.makeText(fragment.activity, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				List<NewsItem> list = (List<NewsItem>) msg.obj;
				// A null or empty list leaves the existing rows and newsList untouched.
				if (list != null && list.size() > 0) {
					// The old rows go first, since their listeners would otherwise point at
					// indices of the new list.
					fragment.gameList.removeAllViews();
					fragment.newsList.clear();
					fragment.newsList.addAll(list);
					int size = fragment.newsList.size();
					// loadCount is the newsList index the next appended row binds to; after 10 rows,
					// the first appended row gets 10.
					fragment.loadCount = size;
					for (int i = 0; i < size; i++) {
						// Inflating with a null parent gives each row its own detached view before
						// addView attaches it to gameList.
						LinearLayout v = ((LinearLayout) fragment.activity.getLayoutInflater().inflate(
								R.layout.news_item, null));
						ImageView newsIco = (ImageView) v.findViewById(R.id.newsIco);
						TextView newsName = (TextView) v.findViewById(R.id.newsName);
						TextView atinfo = (TextView) v.findViewById(R.id.atinfo);
						TextView hits = (TextView) v.findViewById(R.id.hits);
						String labelStr = ((NewsItem) fragment.newsList.get(i)).title;
						String sourceStr = ((NewsItem) fragment.newsList.get(i)).source;
						String timeStr = ((NewsItem) fragment.newsList.get(i)).time;
						String hitsStr = ((NewsItem) fragment.newsList.get(i)).hits;
						String ico = null;
						// A URL without "http" is replaced by null before displayImage, so only
						// such addresses are requested.
						if (((NewsItem) fragment.newsList.get(i)).iconUrl.contains("http")) {
							ico = ((NewsItem) fragment.newsList.get(i)).iconUrl;
						}
						newsName.setText(labelStr);
						// The info line joins source and time with a slash, for example
						// "Sports/10:30"; a null field prints as "null".
						atinfo.setText(sourceStr + "/" + timeStr);
						ImageLoader.getInstance().displayImage(ico, newsIco, fragment.imageOptions);
						// A null hits value keeps whatever text the news_item layout gives that
						// view.
						if (hitsStr != null) {
							hits.setText(hitsStr);
						}
						// Index i matches newsList because newsList was just cleared and refilled in
						// this order.
						v.setOnClickListener(new NewsItemClickListener(NewsListHandler.this, i));
						fragment.gameList.addView(v);
					}
					// The "all loaded" footer follows the rows only when loaded is set.
					if (fragment.loaded) {
						LinearLayout layout = (LinearLayout) fragment.activity.getLayoutInflater().inflate(
								R.layout.listview_footer, null);
						TextView more = (TextView) layout.findViewById(R.id.listview_foot_more);
						ProgressBar progress = (ProgressBar) layout.findViewById(R.id.listview_foot_progress);
						more.setText("已加载全部");
						progress.setVisibility(View.GONE);
						fragment.gameList.addView(layout);
					}
				}
				break;
			case 2:
				List<NewsItem> appendList = (List<NewsItem>) msg.obj;
				if (appendList != null && appendList.size() > 0) {
					// Appended items follow the existing ones, so their newsList indices continue
					// from loadCount.
					fragment.newsList.addAll(appendList);
					int size = appendList.size();
					// With loadCount 10 and three appended items, the rows get indices 10, 11 and
					// 12, and loadCount ends at 13.
					for (int i = 0; i < size; i++) {
						LinearLayout v = ((LinearLayout) fragment.activity.getLayoutInflater().inflate(
								R.layout.news_item, null));
						ImageView newsIco = (ImageView) v.findViewById(R.id.newsIco);
						TextView newsName = (TextView) v.findViewById(R.id.newsName);
						TextView atinfo = (TextView) v.findViewById(R.id.atinfo);
						TextView hits = (TextView) v.findViewById(R.id.hits);

						String labelStr = appendList.get(i).title;
						String sourceStr = appendList.get(i).source;
						String timeStr = appendList.get(i).time;
						String hitsText = appendList.get(i).hits;
						String iconUrl = null;
						if (appendList.get(i).iconUrl.contains("http")) {
							iconUrl = appendList.get(i).iconUrl;
						}
						newsName.setText(labelStr);
						atinfo.setText(sourceStr + "/" + timeStr);
						ImageLoader.getInstance().displayImage(iconUrl, newsIco, fragment.imageOptions);
						if (hitsText != null) {
							hits.setText(hitsText);
						}
						// The listener takes the current loadCount, which then moves one forward,
						// so after message 1 has run it stays equal to newsList.size().
						v.setOnClickListener(new AppendedNewsItemClickListener(NewsListHandler.this,
								fragment.loadCount++));
						fragment.gameList.addView(v);
					}
					// The footer goes after the rows just appended; one added by an earlier
					// message stays where it was.
					if (fragment.loaded) {
						LinearLayout layout = (LinearLayout) fragment.activity.getLayoutInflater().inflate(
								R.layout.listview_footer, null);
						TextView more = (TextView) layout.findViewById(R.id.listview_foot_more);
						ProgressBar progress = (ProgressBar) layout.findViewById(R.id.listview_foot_progress);
						more.setText("已加载全部");
						progress.setVisibility(View.GONE);
						fragment.gameList.addView(layout);
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

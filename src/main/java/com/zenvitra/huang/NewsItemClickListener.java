package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.huang.model.NewsItem;

/**
 * Opens NewsActivity for the item at position in newsList with its id and title; flag "0" marks the
 * first list, while the second list's listeners send "1".
 */
final class NewsItemClickListener implements View.OnClickListener {
	final NewsListHandler handler;
	private final int position;

	NewsItemClickListener(NewsListHandler handler, int position) {
		this.handler = handler;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The item is looked up at click time, so it reflects newsList as it is then.
		String idStr = ((NewsItem) handler.fragment.newsList.get(position)).id;
		String titleStr = ((NewsItem) handler.fragment.newsList.get(position)).title;
		handler.fragment.intent = new Intent();
		handler.fragment.intent.putExtra("news_id", idStr);
		handler.fragment.intent.putExtra("flag", "0");
		handler.fragment.intent.putExtra("title", titleStr);
		handler.fragment.intent.setClass(handler.fragment.activity, NewsActivity.class);
		handler.fragment.startActivity(handler.fragment.intent);
	}
}

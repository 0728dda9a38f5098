package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.huang.model.NewsItem;

/**
 * Opens NewsActivity for the item at position in secondNewsList with its id and title; flag "1"
 * marks the second list, while the first list's listeners send "0".
 */
final class FlaggedNewsItemClickListener implements View.OnClickListener {
	final FlaggedNewsListHandler handler;
	private final int position;

	FlaggedNewsItemClickListener(FlaggedNewsListHandler handler, int position) {
		this.handler = handler;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		String idStr = ((NewsItem) handler.fragment.secondNewsList.get(position)).id;
		String titleStr = ((NewsItem) handler.fragment.secondNewsList.get(position)).title;
		handler.fragment.intent = new Intent();
		handler.fragment.intent.putExtra("news_id", idStr);
		handler.fragment.intent.putExtra("flag", "1");
		handler.fragment.intent.putExtra("title", titleStr);
		handler.fragment.intent.setClass(handler.fragment.activity, NewsActivity.class);
		handler.fragment.startActivity(handler.fragment.intent);
	}
}

package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.huang.model.NewsItem;

/**
 * Handles rows appended to the second list; position is the secondLoadCount value taken when the
 * row was built, an absolute index into secondNewsList. It opens NewsActivity with flag "1".
 */
final class FlaggedAppendedNewsItemClickListener implements View.OnClickListener {
	final FlaggedNewsListHandler handler;
	private final int position;

	FlaggedAppendedNewsItemClickListener(FlaggedNewsListHandler handler, int position) {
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

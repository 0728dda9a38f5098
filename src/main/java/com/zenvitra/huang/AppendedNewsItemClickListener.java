package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.huang.model.NewsItem;

/**
 * Handles rows added by message 2; position is the loadCount value taken when the row was built,
 * an absolute index into newsList. It opens NewsActivity with flag "0".
 */
final class AppendedNewsItemClickListener implements View.OnClickListener {
	final NewsListHandler handler;
	private final int position;

	AppendedNewsItemClickListener(NewsListHandler handler, int position) {
		this.handler = handler;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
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

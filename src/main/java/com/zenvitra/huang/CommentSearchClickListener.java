/*
 * Click listener that opens SearchActivity from CommentActivity, building the Intent in the
 * activity's shared intent field, which each click replaces.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

// 搜索按键点击监听器
final class CommentSearchClickListener implements View.OnClickListener {
	final CommentActivity activity;
	
	CommentSearchClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.intent = new Intent();
		activity.intent.setClass(activity, SearchActivity.class);
		activity.startActivity(activity.intent);
	}
}

/*
 * On pull-to-refresh, asks ScoreTaskActivity to reload with load type 2, which ScoreTaskHandler
 * treats as a refresh to complete before scrolling back to the top.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.RefreshCallback;

/**
 * 数据刷新
 */
final class ScoreRefreshListener implements RefreshCallback {
	final ScoreTaskActivity scoreTaskActivity;
	
	ScoreRefreshListener(ScoreTaskActivity scoreTaskActivity) {
		this.scoreTaskActivity = scoreTaskActivity;
	}
	
	@Override
	public final void onRefresh() {
		scoreTaskActivity.loadData(scoreTaskActivity.handler, 2);
	}
}

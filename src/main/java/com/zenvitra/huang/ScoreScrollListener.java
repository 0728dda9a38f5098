/*
 * Forwards every scroll event to the pull-to-refresh list and starts a load-more when the footer
 * becomes the last visible row. The list's tag holds the load state shared with ScoreTaskHandler.
 * Only state 1 allows a new load, and the tag is set to 2 before loadData runs so later scroll
 * events cannot start a second load.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.AbsListView;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

final class ScoreScrollListener implements AbsListView.OnScrollListener {

	final ScoreTaskActivity scoreTaskActivity;
	
	ScoreScrollListener(ScoreTaskActivity scoreTaskActivity) {
		this.scoreTaskActivity = scoreTaskActivity;
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		scoreTaskActivity.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);				
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		scoreTaskActivity.listView.onScrollStateChanged(view, scrollState);
		
		// No load-more is attempted while the item list is empty.
		if(scoreTaskActivity.items.isEmpty()) 
			return;
		//数据是否在滚动到底部时自动加载
		boolean loadMore = false;
		try {
			// getPositionForView throws when the footer is not attached to the list; the catch
			// then leaves loadMore false.
			loadMore = view.getPositionForView(scoreTaskActivity.footerView) == view.getLastVisiblePosition();
		} catch (Exception e) {
			// footer not in the list: no auto load
		}
		
		int state = Tool.toInt(scoreTaskActivity.listView.getTag());
		if(loadMore && state == 1) {
			scoreTaskActivity.listView.setTag(2);
			scoreTaskActivity.footerMoreText.setText(R.string.load_ing);
			scoreTaskActivity.footerProgress.setVisibility(View.VISIBLE);
			scoreTaskActivity.loadData(scoreTaskActivity.handler, 3);
		}
	}

}

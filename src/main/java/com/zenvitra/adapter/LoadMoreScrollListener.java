/*
 * Asks for the next comment page when a scroll ends with the list footer as the last visible row.
 * The ListView's tag holds the load state: 1 means ready, and 2 is set here while a load is
 * running.
 */
package com.zenvitra.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
	final ImageListController controller;
	
	LoadMoreScrollListener(ImageListController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
	{
		
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int arg1)
	{
		if (!controller.dataList.isEmpty())
		{
			boolean loadMore = false;
			
			// Any exception from the position lookup leaves loadMore false, so no load starts.
			try {
				loadMore = (absListView.getPositionForView(controller.footerView) == (absListView.getLastVisiblePosition()))
						? true : false;
			} catch (Exception e) {
				
			}
			
			int state = Tool.toInt(controller.listView.getTag()); //listView加载状态
			if (loadMore && state == 1)
			{
				// The tag is set to 2 before the request starts, so further scroll events do not
				// start a second load.
				controller.listView.setTag(2);
				controller.moreTextView.setText(R.string.load_ing);
				controller.progressBar.setVisibility(View.VISIBLE);
				
				// For example, 25 items received give page 2.
				int page = controller.dataOffset / 10;
				controller.loadData(page, controller.refreshHandler, 3);  
			}
		}
	}
}

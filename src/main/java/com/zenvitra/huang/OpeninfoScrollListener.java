/*
 * Loads the next page of servers when the scroll state changes while the footer view is the last
 * visible row and the list's tag is 1. Setting the tag to 2 before the load starts stops further
 * scroll events from requesting the same page until OpeninfoLoadHandler resets it.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.AbsListView;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

final class OpeninfoScrollListener implements AbsListView.OnScrollListener {
	final OpeninfoActivity activity;

	OpeninfoScrollListener(
			final OpeninfoActivity mp) {
		activity = mp;
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		if (!activity.servers.isEmpty()) {
			boolean itemscrolled = false;
			// Any exception here leaves itemscrolled false, so no load starts.
			try {
				final int lastItemPosition = view
						.getPositionForView(activity.footerView);
				final int scrolledPosition = view.getLastVisiblePosition();
				if (lastItemPosition == scrolledPosition) {
					itemscrolled = true;
				}
			} catch (final Exception e) {
			}
			final int state = Tool.toInt(activity.serverList.getTag());
			if (itemscrolled && state == 1) {
				activity.serverList.setTag(2);
				activity.footerMoreView.setText(R.string.load_ing);
				activity.footerProgress.setVisibility(View.VISIBLE);
				// Integer division gives the page index; for example, page 25 gives 2.
				final int pageIndex = activity.page / 10;
				OpeninfoActivity.loadMoreServers(activity, pageIndex, activity.loadHandler,
						activity.gameId);
			}
		}
	}
}

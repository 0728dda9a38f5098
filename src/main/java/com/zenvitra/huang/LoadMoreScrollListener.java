/*
 * Scroll listener for the first GameFragment list. It forwards every event to the pull-to-refresh
 * list view and starts loading the next page when the footer is the last visible row.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.AbsListView;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final GameFragment gameFragment;

    LoadMoreScrollListener(GameFragment fragment) {
        super();
        this.gameFragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.gameFragment.firstListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        this.gameFragment.firstListView.onScrollStateChanged(view, scrollState);
        if (!this.gameFragment.firstItems.isEmpty()) {
            int atBottom = 0;
            try {
                // Any exception here leaves atBottom at 0, so no load starts.
                if (view.getPositionForView(this.gameFragment.firstFooterView) == view.getLastVisiblePosition()) {
                    atBottom = 1;
                }
            } catch (Exception e) {
            }

            int loadState = Tool.toInt(this.gameFragment.firstListView.getTag());
            // Only tag 1 starts a load. Setting 2 at once blocks repeat requests until the load
            // handler sets a new tag.
            if (atBottom == 1 && loadState == 1) {
                this.gameFragment.firstListView.setTag(2);
                this.gameFragment.firstFooterText.setText(R.string.load_ing);
                this.gameFragment.firstFooterProgress.setVisibility(View.VISIBLE);
                // Pages hold 10 items, so with firstTotal 20 the next request is for page 2.
                int pageIndex = this.gameFragment.firstTotal / 10;
                this.gameFragment.startLatestLoad(pageIndex, this.gameFragment.firstHandler, 3);
            }
        }
    }
}

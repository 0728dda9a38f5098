/*
 * Forwards scroll events to TempActivity's pull-to-refresh list. When scrolling stops with the
 * footer as the last visible row and the list tag is 1, it loads the next page.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.AbsListView;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

final class TempScrollListener implements AbsListView.OnScrollListener {
    
    final TempActivity activity;
    
    TempScrollListener(TempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        this.activity.listView.onScrollStateChanged(view, scrollState);
        if (!this.activity.items.isEmpty()) {
            boolean atFooter = false;
            // Any exception from the position lookup leaves atFooter false, so no load starts.
            try {
                if (view.getPositionForView(this.activity.footerView) == view.getLastVisiblePosition()) {
                    atFooter = true;
                }
            } catch (Exception e) {
            }
            int state = Tool.toInt(this.activity.listView.getTag());
            // footer reached while more data can be loaded
            if (atFooter && state == 1) {
                // Tag 2 blocks further footer loads until TempLoadHandler sets a new state.
                this.activity.listView.setTag(2);
                this.activity.footerMoreText.setText(R.string.load_ing);
                this.activity.footerProgress.setVisibility(View.VISIBLE);
                // The page index is offset divided by 10, so offset 30 asks for page 3. Type 3
                // marks the request as load more.
                this.activity.loadData(this.activity.offset / 10, this.activity.handler, 3);
            }
        }
    }
}

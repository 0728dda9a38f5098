/*
 * Forwards scroll events to ShakeAcActivity's pull-to-refresh list. When scrolling stops with the
 * footer as the last visible row and the list tag is 1, it starts loading the next page.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.AbsListView;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

final class ShakeScrollListener implements AbsListView.OnScrollListener {
    
    final ShakeAcActivity activity;
    
    ShakeScrollListener(ShakeAcActivity activity) {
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
                // Tag 2 is set before loading, so further scroll events cannot start a second load
                // until ShakeLoadHandler sets the next state.
                this.activity.listView.setTag(2);
                this.activity.footerMoreText.setText(R.string.load_ing);
                this.activity.footerProgress.setVisibility(View.VISIBLE);
                // The page index is offset divided by 10, so offset 20 requests page 2. Type 3
                // marks the request as load more.
                int start = this.activity.offset / 10;
                this.activity.loadData(start, this.activity.refreshHandler, 3);
            }
        }
    }
}

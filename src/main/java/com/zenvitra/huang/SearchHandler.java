/*
 * Applies background results to SearchActivity's views on the UI thread, chosen by message code.
 * Code 1 shows hotWords in the random text view. Code 2 hides the progress and no-data layouts and
 * decides on the more-results footer. Code 3 hides progress, shows no-data on page 0 and drops the
 * footer. Exceptions while updating views are logged and not rethrown.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvitra.util.Logger;

final class SearchHandler extends Handler {
    
    final SearchActivity activity;
    
    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 1:
                    SearchActivity.showRandomWords(this.activity.randomTextView, this.activity.hotWords);
                    this.activity.randomTextView.animateOut(1);
                    return;
                case 2:
                    // The footer is added only when the list has none, so repeated code-2 messages
                    // never stack footers.
                    if (this.activity.listView.getFooterViewsCount() == 0) {
                        this.activity.listView.addFooterView(this.activity.moreFooterView);
                    }
                    this.activity.progressLayout.setVisibility(View.GONE);
                    this.activity.noDataLayout.setVisibility(View.GONE);
                    // A page of fewer than 10 results is treated as the last one, so the footer is
                    // removed again. For example, 7 results drops it and 10 keeps it.
                    if (this.activity.pageResults.size() < 10 && this.activity.listView.getFooterViewsCount() > 0) {
                        this.activity.listView.removeFooterView(this.activity.moreFooterView);
                    }
                    return;
                case 3:
                    this.activity.progressLayout.setVisibility(View.GONE);
                    // On later pages the earlier results stay on screen, so the no-data layout is
                    // shown only when page is 0.
                    if (this.activity.page == 0) {
                        this.activity.noDataLayout.setVisibility(View.VISIBLE);
                    }
                    if (this.activity.listView.getFooterViewsCount() > 0) {
                        this.activity.listView.removeFooterView(this.activity.moreFooterView);
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            Logger.log("SearchHandler.....err");
        }
    }
}

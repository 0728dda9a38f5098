/*
 * Handles pull-to-refresh on the first news list by posting PullRefreshTask on firstRefreshView to
 * run 1000 ms later.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.OnPullRefreshListener;

final class PullRefreshListener implements OnPullRefreshListener {
    final HomePageFragment fragment;

    PullRefreshListener(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
    }

    @Override
    public final void onPullRefresh() {
        fragment.firstRefreshView.postDelayed(new PullRefreshTask(this), 1000);
    }
}

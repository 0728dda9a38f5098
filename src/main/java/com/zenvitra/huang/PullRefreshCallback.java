/*
 * Pull-to-refresh callback that reloads the GameFragment recommend list from page 0 through
 * thirdHandler, with load type 2.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.RefreshCallback;

final class PullRefreshCallback implements RefreshCallback {
    final GameFragment gameFragment;

    PullRefreshCallback(GameFragment fragment) {
        super();
        this.gameFragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.gameFragment.startRecommendLoad(0, this.gameFragment.thirdHandler, 2);
    }
}

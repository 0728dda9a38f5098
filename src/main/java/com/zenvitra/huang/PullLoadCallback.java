/*
 * Pull-to-refresh callback that reloads the first GameFragment list from page 0 through
 * firstHandler, with load type 2.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.RefreshCallback;

final class PullLoadCallback implements RefreshCallback {
    final GameFragment gameFragment;

    PullLoadCallback(GameFragment fragment) {
        super();
        this.gameFragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.gameFragment.startLatestLoad(0, this.gameFragment.firstHandler, 2);
    }
}

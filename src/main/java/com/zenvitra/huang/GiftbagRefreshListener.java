/*
 * Starts a new gift load on GiftbagActivity each time the pull list reports a pull.
 */
package com.zenvitra.huang;

import com.zenvitra.pull.PullListener;

final class GiftbagRefreshListener implements PullListener {
    final GiftbagActivity activity;

    GiftbagRefreshListener(GiftbagActivity giftbagActivity) {
        this.activity = giftbagActivity;
    }

    @Override
    public final void onPull() {
        this.activity.startLoad();
    }
}

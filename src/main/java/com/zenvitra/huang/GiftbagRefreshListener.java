package com.zenvitra.huang;

import com.zenvitra.pull.PullListener;

final class GiftbagRefreshListener implements PullListener {
    final GiftbagActivity activity;

    GiftbagRefreshListener(GiftbagActivity paraGiftbagActivity) {
        this.activity = paraGiftbagActivity;
    }

    @Override
    public final void onPull() {
        // A pull on the list reloads it through startLoad.
        this.activity.startLoad();
    }
}

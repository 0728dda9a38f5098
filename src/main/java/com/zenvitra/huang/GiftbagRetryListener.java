/*
 * Restarts loading on click. It shows the progress layout, hides the empty layout, resets the page
 * number and cursor, and then calls startLoad.
 */
package com.zenvitra.huang;

import android.view.View;

final class GiftbagRetryListener implements View.OnClickListener {
    final GiftbagActivity activity;

    GiftbagRetryListener(GiftbagActivity giftbagActivity) {
        activity = giftbagActivity;
    }

    @Override
    public final void onClick(View paraView) {
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.emptyLayout.setVisibility(View.GONE);
        // Both resets run before startLoad, so the new load sees the reset values.
        activity.resetPageNumber();
        activity.resetPageCursor();
        activity.startLoad();
    }
}

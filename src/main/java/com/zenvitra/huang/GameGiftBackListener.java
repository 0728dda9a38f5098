/*
 * Closes the GameGiftActivity when the attached view is clicked.
 */
package com.zenvitra.huang;

import android.view.View;

final class GameGiftBackListener implements View.OnClickListener {
    final GameGiftActivity activity;

    GameGiftBackListener(GameGiftActivity giftActivity) {
        activity = giftActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

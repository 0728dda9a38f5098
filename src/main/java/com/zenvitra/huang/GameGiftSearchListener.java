/*
 * Opens SearchActivity from GameGiftActivity on click, storing the explicit Intent in the
 * activity's intent field before starting it.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class GameGiftSearchListener implements View.OnClickListener {
    final GameGiftActivity activity;

    GameGiftSearchListener(GameGiftActivity giftActivity) {
        activity = giftActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.intent = new Intent();
        activity.intent.setClass(activity, SearchActivity.class);
        activity.startActivity(activity.intent);
    }
}

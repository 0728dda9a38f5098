/*
 * Opens SearchActivity on click, using an explicit Intent with the AcruleActivity as its context.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class AcruleSearchListener implements View.OnClickListener {
    final AcruleActivity activity;

    AcruleSearchListener(AcruleActivity acruleActivity) {
        activity = acruleActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        activity.startActivity(intent);
    }
}

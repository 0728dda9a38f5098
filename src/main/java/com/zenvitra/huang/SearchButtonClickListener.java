/*
 * Opens SearchActivity from ShakeAcActivity on click. It uses a local intent, so the activity's
 * own intent field is left unchanged.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
    
    final ShakeAcActivity activity;
    
    SearchButtonClickListener(ShakeAcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, SearchActivity.class);
        this.activity.startActivity(intent);
    }
}

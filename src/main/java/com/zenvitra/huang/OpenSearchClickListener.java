/*
 * Opens SearchActivity from ShakeAcActivity on click. The new intent is stored in the activity's
 * shared intent field and replaces any earlier one.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class OpenSearchClickListener implements View.OnClickListener {
    
    final ShakeAcActivity activity;
    
    OpenSearchClickListener(ShakeAcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.intent = new Intent();
        this.activity.intent.setClass(this.activity, SearchActivity.class);
        this.activity.startActivity(this.activity.intent);
    }
}

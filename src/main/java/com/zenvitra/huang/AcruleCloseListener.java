/*
 * Click handler that ends the AcruleActivity given to its constructor by calling finish on it.
 */
package com.zenvitra.huang;

import android.view.View;

final class AcruleCloseListener implements View.OnClickListener {
    final AcruleActivity activity;

    AcruleCloseListener(AcruleActivity acruleActivity) {
        super();
        this.activity = acruleActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

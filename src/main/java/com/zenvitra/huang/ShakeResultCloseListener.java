/*
 * Click listener that calls finish on its ShakeResultActivity, which closes the result screen.
 */
package com.zenvitra.huang;

import android.view.View;

final class ShakeResultCloseListener implements View.OnClickListener {
    
    final ShakeResultActivity activity;
    
    ShakeResultCloseListener(ShakeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

/*
 * Click listener that finishes the ShakeResultActivity it holds, which closes that screen.
 */
package com.zenvitra.huang;

import android.view.View;

final class ResultCloseListener implements View.OnClickListener {
    
    final ShakeResultActivity activity;
    
    ResultCloseListener(ShakeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

/*
 * Click listener that closes the ShakeAcActivity it was built with by calling finish on it.
 */
package com.zenvitra.huang;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    
    final ShakeAcActivity activity;
    
    CloseClickListener2(ShakeAcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

/*
 * Closes the CameraActivity it was built with whenever the view it is attached to is clicked.
 */
package com.zenvitra.huang;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CloseClickListener(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}

/*
 * Reacts to a shake detected by the util ShakeListener while the main screen is visible. It stops
 * the detector first, then starts the drawing, shows its popup, vibrates and plays the shake
 * sound. Errors are printed and logged.
 */
package com.zenvitra.huang;

import com.zenvitra.util.Logger;

/**
 * 晃动监听类
 *
 */
 final class ShakeListener implements com.zenvitra.util.ShakeListener {
    final TheActivity activity;

    ShakeListener(TheActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onShake() {
        try {
            // Shakes are ignored while the screen is not visible.
            if (activity.visible) {
                // Unregistering before the work keeps further shakes from starting the drawing
                // again until the detector is registered again.
                activity.shakeDetector.unregister();

                TheActivity.startDrawing(activity);
                TheActivity.showDrawingPopup(activity);
                TheActivity.vibrate(activity);
                activity.shakingSound.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("TheActivity mShakeListener Error:"+e.toString());
        }
    }

}

package com.zenvitra.huang;

import android.view.ViewTreeObserver;

/**
 * 开始动画
 *
 */
 final class StartAnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
     final WelcomeActivity activity;

     StartAnimPreDrawListener(WelcomeActivity welcomeActivity) {
         this.activity = welcomeActivity;
     }

     @Override
     public final boolean onPreDraw() {
         activity.splashAnimation.start();
         // Returning true lets the frame draw; the listener stays registered, so start() runs on
         // every pre-draw.
         return true;
     }
}

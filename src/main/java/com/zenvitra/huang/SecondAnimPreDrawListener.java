/*
 * Starts the welcome screen's bottom animation from the pre-draw callback, and returns true so the
 * frame still draws.
 */
package com.zenvitra.huang;

import android.view.ViewTreeObserver;

 /**
  * 第二个动画
  *
  */
  final class SecondAnimPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
      final WelcomeActivity activity;

      SecondAnimPreDrawListener(WelcomeActivity welcomeActivity) {
          this.activity = welcomeActivity;
      }

      @Override
      public final boolean onPreDraw() {
          // This listener is not removed here, so start() runs again on every pre-draw pass while
          // it stays registered.
          activity.bottomAnimation.start();
          return true;
      }
}

/*
 * Receives the welcome screen's messages and, for message 1 with arg1 0 or 1, schedules
 * LaunchMainRunnable so the splash stays up for at least 1500 ms after startTime. Any exception
 * during handling is swallowed.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

/**
 * 处理欢迎界面消息
 *
 */
 final class SplashHandler extends Handler {
     final WelcomeActivity activity;

     SplashHandler(WelcomeActivity welcomeActivity) {
         this.activity = welcomeActivity;
     }

     @Override
     public void handleMessage(android.os.Message msg) {
         try {
             switch (msg.what) {
             case 1:
                 long delay = 0L;
                 // lastTime records when the message arrived; startTime must already have been set
                 // by the activity.
                 activity.lastTime = System.currentTimeMillis();
                 // The splash shows for at least 1500 ms in all.
                 if (activity.lastTime - activity.startTime > 1500L) {
                     delay = 0;
                 } else {
                     // Example: data that arrives after 600 ms waits 900 ms more, and data that
                     // arrives after 2000 ms launches at once.
                     delay = 1500 - (activity.lastTime - activity.startTime);
                 }
                 // FetchConfigRunnable sends arg1 0. Other arg1 values schedule nothing.
                 if (msg.arg1 == 0 || msg.arg1 == 1) {
                     // Created inside handleMessage, so the launch is posted to this handler's
                     // thread.
                     Handler handle = new Handler();
                     handle.postDelayed(new LaunchMainRunnable(this), delay);
                 }
             default:
                 break;
             }
         } catch (Exception e) {
         }
     }

 }

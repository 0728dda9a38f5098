/*
 * Opens MainActivity from the splash screen and finishes the splash, so Back does not return to
 * it.
 */
package com.zenvitra.huang;

import android.content.Intent;

/**
 * 程序主动跳转到主界面
 *
 */
 final class LaunchMainRunnable implements Runnable {
     final SplashHandler owner;

     LaunchMainRunnable(SplashHandler splashHandler) {
         this.owner = splashHandler;
     }

     @Override
     public final void run() {
         Intent mainIntent = new Intent();
         // Marks this start with flag=wel, which sets it apart from other ways of opening
         // MainActivity.
         mainIntent.putExtra("flag", "wel");
         mainIntent.setClass(owner.activity, MainActivity.class);
         owner.activity.startActivity(mainIntent);
         owner.activity.finish(); //结束出入画面
     }

}

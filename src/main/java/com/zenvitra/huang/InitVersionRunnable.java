/*
 * Fetches the keyword data through userRepository, then compares the stored "version" preference
 * with the package's versionCode. When the stored value is lower, it runs initLocalGameImages and
 * saves the new code. The local setup therefore runs once after each install or upgrade.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;

/**
 * 初始化版本号及获取关键字
 *
 */
 final class InitVersionRunnable implements Runnable {
     final WelcomeActivity activity;

     InitVersionRunnable(WelcomeActivity welcomeActivity) {
         this.activity = welcomeActivity;
     }

     @Override
     public final void run() {
         //获取关键字
         String keywordUrl = UrlConfig.keywordUrl;
         activity.userRepository.getKeyStr(activity, keywordUrl);
         
         //初始化版本号
         int nowCode = activity.appPackageInfo.versionCode;
         int perversion = activity.prefs.getInt("version", 0);
         // A missing preference reads as 0, so a first install runs the setup whenever versionCode
         // is above 0.
         if (perversion < nowCode) {
             activity.initLocalGameImages();
             // The new code is saved only after the setup returns. If the setup throws, the next
             // launch tries it again.
             activity.prefs.edit().putInt("version", nowCode).commit();
         }
     }
}

/*
 * Downloads the introduction for one gift bag and hands its intro and method text to the fragment.
 * When storage is writable, the raw reply is also saved under storageDir as the gift id followed
 * by ".gift". Both fragment fields are written before giftHandler gets what 1, so the handler
 * reads the new text. Any failure only logs a line and sends nothing.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.File;
import java.util.Map;

final class GiftbagLoadTask2 implements Runnable {
    final HomePageFragment fragment;
    private final String giftId;

    GiftbagLoadTask2(HomePageFragment fragment, String str) {
        this.fragment = fragment;
        giftId = str;
    }

    @Override
    public final void run() {
        try {
            String response = Tool.streamToString(Tool.openGetStream(UrlConfig.giftIntroUrl + giftId));
            Map intro = Tool.parseGiftIntro(response);
            String cachePath = UrlConfig.storageDir + File.separator + giftId + ".gift";
            if (UrlConfig.storageWritable) {
                Tool.writeTextFile(response, cachePath);
            }
            fragment.giftContent = (String) intro.get("intro");
            fragment.useMethod = (String) intro.get("method");
            Message obtain = new Message();
            obtain.what = 1;
            fragment.giftHandler.sendMessage(obtain);
        } catch (Exception e) {
            Logger.log("GiftbagActivity.....err");
        }
    }
}

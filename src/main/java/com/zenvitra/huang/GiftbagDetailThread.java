/*
 * Fetches a gift's intro on a background thread and parses it. It stores the parsed intro and
 * method on GiftbagActivity and then sends message 1 to refreshHandler. Before that, it may save
 * the raw response under UrlConfig.storageDir in a file named after the gift id. GiftbagHandler
 * reads introText and methodText when it gets that message, so both are assigned first.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

final class GiftbagDetailThread implements Runnable {
    final GiftbagActivity activity;
    private final String giftId;

    GiftbagDetailThread(GiftbagActivity giftbagActivity, String giftId) {
        this.activity = giftbagActivity;
        this.giftId = giftId;
    }

    @Override
    public final void run() {
        try {
            InputStream resStream = Tool.openGetStream(
            		UrlConfig.giftIntroUrl + this.giftId);
            String result = Tool.streamToString(resStream);
            Map map = Tool.parseGiftIntro(result);
            // A gift id of 42 gives a file named 42.gift in the storage directory.
            String cacheFilePath = UrlConfig.storageDir + File.separator
                    + giftId + ".gift";
            // The cache file is written only while UrlConfig.storageWritable is set.
            if (UrlConfig.storageWritable)
                Tool.writeTextFile(result, cacheFilePath);
            this.activity.introText = ((String) map.get("intro"));
            this.activity.methodText = ((String) map.get("method"));
            Message message = new Message();
            message.what = 1;
            this.activity.refreshHandler.sendMessage(message);
            return;
        } catch (Exception e) {
            Logger.log("GiftbagActivity.....err");
        }
    }
}

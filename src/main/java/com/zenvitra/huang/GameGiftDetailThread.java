/*
 * Fetches a gift's intro from the network on a background thread and parses it into intro and
 * method text. It stores both on the activity and then sends message 2 to updateHandler so the UI
 * thread can show them. The fields are set before the message is sent because the handler reads
 * them rather than the message.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.InputStream;
import java.util.Map;

final class GameGiftDetailThread implements Runnable {
    final GameGiftActivity activity;
    private final String giftId;

    GameGiftDetailThread(GameGiftActivity giftActivity, String giftId) {
        this.activity = giftActivity;
        this.giftId = giftId;
    }

    @Override
    public final void run() {
        try {
            InputStream resStream = Tool.openGetStream(
            		UrlConfig.giftIntroUrl + giftId);
            String result = Tool.streamToString(resStream);
            Map map = Tool.parseGiftIntro(result);
            activity.introText = (String) map.get("intro");
            activity.methodText = (String) map.get("method");
            Message message = new Message();
            message.what = 2;
            message.obj = result;
            activity.updateHandler.sendMessage(message);
            return;
        } catch (Exception e) {
            Logger.log("getGiftDetail.....err");
        }
    }
}

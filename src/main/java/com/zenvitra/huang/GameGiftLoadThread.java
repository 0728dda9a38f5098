/*
 * Loads one page of a game's gift list through the activity's dataStore on its own thread and
 * reports back to the given Handler. msg.what carries the number of items received. On failure it
 * is -1, with the exception in obj. GameGiftUpdateHandler compares this count against its page
 * size of ten.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GameBagList;

final class GameGiftLoadThread extends Thread {
    final GameGiftActivity activity;
    private final Handler handler;
    private final int page;
    private final int type;

    GameGiftLoadThread(GameGiftActivity activity,
            int type, int page, Handler handler) {
        this.activity = activity;
        this.type = type;
        this.page = page;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        // Types 2 and 3 pass true as the last argument to getGameBag, and any other type passes
        // false.
        boolean useCache = false;
        if ((type == 2) || (type == 3))
            useCache = true;
        try {
            GameBagList giftList = activity.dataStore.getGameBag(
                    activity,
                    UrlConfig.gameGiftUrl + activity.gameId + "&mac="
                            + UrlConfig.deviceId + "&n=" + page,
                    page, "giftlist", useCache);
            msg.what = giftList.getItems().size();
            msg.obj = giftList.getItems();
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
            msg.obj = e;
        }
        // arg1 returns the request type to the handler, and arg2 is always 1.
        msg.arg1 = type;
        msg.arg2 = 1;
        handler.sendMessage(msg);
    }
}

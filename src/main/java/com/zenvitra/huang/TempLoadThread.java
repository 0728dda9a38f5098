/*
 * Worker thread that loads one page of new games from UrlConfig.newGameUrl plus the page index
 * through the activity's store and posts the result to the handler. msg.what holds the item count
 * and obj the item list, or -1 and the exception on failure. arg1 always holds the load type.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GoodgameList;

final class TempLoadThread extends Thread {
    
    final TempActivity activity;
    private final int type;
    private final int pageIndex;
    private final Handler handler;
    
    TempLoadThread(TempActivity activity, int type, int pageIndex, Handler handler) {
        this.activity = activity;
        this.type = type;
        this.pageIndex = pageIndex;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        boolean isRefresh = false;
        // Load types 2 and 3 request a refresh, and every other type passes false.
        if (this.type == 2 || this.type == 3) {
            isRefresh = true;
        }
        try {
            String url = UrlConfig.newGameUrl + this.pageIndex;
            GoodgameList head = this.activity.store.getNewgameList(this.activity, url, this.pageIndex, "newgame", isRefresh);
            msg.what = head.getItems().size();
            msg.obj = head.getItems();
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
            msg.obj = e;
        }
        msg.arg1 = this.type;
        msg.arg2 = 2;
        this.handler.sendMessage(msg);
    }
}

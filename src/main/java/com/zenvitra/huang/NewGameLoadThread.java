/*
 * Worker thread that loads one page of the new-game list through dataHelper.getNewgameList, using
 * the "newgame" key, and sends a Message to the supplied Handler. what holds the item count, or -1
 * on any exception. obj holds the item list or that exception, arg1 holds the load type, and arg2
 * holds 2 to identify this list.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GoodgameList;

final class NewGameLoadThread extends Thread {
    final GameFragment gameFragment;
    private final int type;
    private final int page;
    private final Handler handler;

    NewGameLoadThread(GameFragment gameFragment, int type, int page, Handler handler) {
        super();
        this.gameFragment = gameFragment;
        this.type = type;
        this.page = page;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message message = new Message();
        // refresh is true only for load types 2 and 3.
        boolean refresh = this.type == 2 || this.type == 3;
        GoodgameList list;
        try {
            // The page number is appended to newGameUrl, so page 0 adds "0".
            String load_url = UrlConfig.newGameUrl + this.page;
            list = this.gameFragment.dataHelper.getNewgameList(this.gameFragment.activity, load_url,
                    this.page, "newgame", refresh);
            message.what = list.getItems().size();
            message.obj = list.getItems();
        } catch (Exception ex) {
            ex.printStackTrace();
            message.what = -1;
            message.obj = ex;
        }
        message.arg1 = this.type;
        message.arg2 = 2;
        this.handler.sendMessage(message);
    }
}

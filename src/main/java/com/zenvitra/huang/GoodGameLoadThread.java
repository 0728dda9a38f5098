/*
 * Background thread that fetches one page of the good-game list through the fragment's dataHelper
 * and sends the outcome to the given Handler. what carries the item count, or -1 on any exception.
 * obj carries the items or that exception, arg1 carries the load type, and arg2 carries 1 to mark
 * this list.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GoodgameList;

final class GoodGameLoadThread extends Thread {
    final GameFragment gameFragment;
    private final int type;
    private final int page;
    private final Handler handler;

    GoodGameLoadThread(GameFragment gameFragment, int type, int page, Handler handler) {
        super();
        this.gameFragment = gameFragment;
        this.type = type;
        this.page = page;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message message = new Message();
        // Types 2 and 3 pass refresh as true to getGoodgameList, and every other type passes
        // false.
        boolean refresh = this.type == 2 || this.type == 3;
        GoodgameList list;
        try {
            // The page number is appended to goodGameUrl, so page 2 adds "2".
            String load_url = UrlConfig.goodGameUrl + this.page;
            list = this.gameFragment.dataHelper.getGoodgameList(this.gameFragment.activity, load_url,
                    this.page, "goodgame", refresh);
            message.what = list.getItems().size();
            message.obj = list.getItems();
        } catch (Exception ex) {
            ex.printStackTrace();
            message.what = -1;
            message.obj = ex;
        }
        message.arg1 = this.type;
        message.arg2 = 1;
        this.handler.sendMessage(message);
    }
}

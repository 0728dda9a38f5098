/*
 * Worker thread that runs one search request through dataHelper.fetchGoodgameList, using the
 * "search" key, and posts a Message to the given Handler. what holds the item count, or -1 on
 * failure. obj holds the items or the exception, arg1 holds the load type, and arg2 holds 1.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GoodgameList;

final class SearchLoadThread extends Thread {
    final GameFragment gameFragment;
    private final int loadType;
    private final int page;
    private final int mode;
    private final Handler handler;

    SearchLoadThread(GameFragment gameFragment, int loadType, int page, int mode, Handler handler) {
        super();
        this.gameFragment = gameFragment;
        this.loadType = loadType;
        this.page = page;
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message message = new Message();
        GoodgameList list;
        try {
            // The page and mode are appended to firstSearchUrl, so page 2 in mode 1 adds "2&m=1".
            String load_url = UrlConfig.firstSearchUrl + this.page + "&m=" + this.mode;
            list = this.gameFragment.dataHelper.fetchGoodgameList(load_url, "search");
            message.what = list.getItems().size();
            message.obj = list.getItems();
        } catch (Exception ex) {
            ex.printStackTrace();
            message.what = -1;
            message.obj = ex;
        }
        message.arg1 = this.loadType;
        message.arg2 = 1;
        this.handler.sendMessage(message);
    }
}

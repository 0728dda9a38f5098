/*
 * Loads one page of the first news list (kind 0) on a background thread and reports it to the
 * handler it was given. Page index 0 is sent as what 1 and any later page as what 2. A failure
 * sends what -1 with the exception as obj.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;

import java.util.ArrayList;

final class FirstPageLoader implements Runnable {
    final HomePageFragment fragment;
    private final int mode;
    private final int kind;
    private final Handler handler;

    FirstPageLoader(HomePageFragment fragment, int i, Handler handler) {
        this.fragment = fragment;
        kind = 0;
        mode = i;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message message = new Message();
        try {
            ArrayList articleList = DataLoader.getNewsList(fragment.activity, UrlConfig.newsUrl + kind,
                    mode, kind);
            if (mode == 0) {
                message.what = 1;
            } else if (mode > 0) {
                message.what = 2;
            }

            // Six items fill a page, so a page of 5 marks the end and makes LoadMoreTask stop
            // fetching until a pull-to-refresh clears loaded.
            if (articleList.size() < 6) {
                fragment.loaded = true;
            }
            message.obj = articleList;
        } catch (Exception e) {
            e.printStackTrace();
            message.what = -1;
            message.obj = e;
        }
        handler.sendMessage(message);
    }
}

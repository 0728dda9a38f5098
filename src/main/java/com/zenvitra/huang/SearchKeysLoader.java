/*
 * Background task that fetches the hot keyword string from UrlConfig.keywordUrl. It splits the
 * string on commas into SearchActivity.hotWords and then posts message 1 to the activity's handler
 * to show them.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;

final class SearchKeysLoader implements Runnable {
    
    final SearchActivity activity;
    
    SearchKeysLoader(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String url = UrlConfig.keywordUrl;
            String keys = this.activity.dataSource.getKeyStr(this.activity, url);
            // A null or "0" reply keeps the current hotWords, but message 1 is still sent.
            if (keys != null && !keys.equals("0")) {
                this.activity.hotWords = keys.split(",");
            }
            this.activity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            Logger.log("SearchActivity....getKeys..." + e.toString());
        }
    }
}

/*
 * Fetches ad list 0 on its own thread, stores it as fragment.firstAdData and tells
 * fragment.newsHandler which kind of load finished. The whole list is replaced in both cases. Any
 * exception is printed and no message is sent, so the handler hears nothing about a failed fetch.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.AdData;
import com.zenvitra.huang.model.AdItem;

final class GameListLoadThread extends Thread {
    final HomePageFragment fragment;
    private final boolean loadMore;

    GameListLoadThread(HomePageFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public final void run() {
        try {
            AdData adList = DataLoader.getAdList(fragment.activity, UrlConfig.adXmlUrl + "0", loadMore);
            if (loadMore) {
                if (fragment.firstAdData != null) {
                    for (int i = 0; i < fragment.firstAdData.getItems().size(); i++) {
                        for (int j = 0; j < adList.getItems().size(); j++) {
                            if (((AdItem) fragment.firstAdData.getItems().get(i)).id.equals(((AdItem) adList
                                    .getItems().get(j)).id)) {
                            }
                        }
                    }
                }
                // For a load-more, the new list is stored before what 6 is sent, so the handler
                // reads the new data.
                fragment.firstAdData = adList;
                fragment.newsHandler.sendEmptyMessage(6);
                return;
            }
            // A first load posts what 5 once firstAdData holds the fetched list.
            fragment.firstAdData = adList;
            fragment.newsHandler.sendEmptyMessage(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

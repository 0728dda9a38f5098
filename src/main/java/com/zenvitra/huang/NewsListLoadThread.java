/*
 * Fetches ad list 1 through getAdList2, stores it as fragment.secondAdData and signals
 * refreshHandler with what 6 after a load-more or what 5 after a first load. The list is replaced
 * whole either way. There is no try block here, so an exception leaves run() uncaught, no message
 * is sent and secondAdData keeps its old value.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.AdData;
import com.zenvitra.huang.model.AdItem;

final class NewsListLoadThread extends Thread {
    final HomePageFragment fragment;
    private final boolean loadMore;

    NewsListLoadThread(HomePageFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public final void run() {
        AdData adList = DataLoader.getAdList2(fragment.activity, UrlConfig.adXmlUrl + "1", loadMore);
        if (loadMore) {
            if (fragment.secondAdData != null) {
                for (int i = 0; i < fragment.secondAdData.getItems().size(); i++) {
                    for (int j = 0; j < adList.getItems().size(); j++) {
                        if (((AdItem) fragment.secondAdData.getItems().get(i)).id.equals(((AdItem) adList.getItems()
                                .get(j)).id)) {
                        }
                    }
                }
            }
            fragment.secondAdData = adList;
            fragment.refreshHandler.sendEmptyMessage(6);
            return;
        }
        fragment.secondAdData = adList;
        fragment.refreshHandler.sendEmptyMessage(5);
    }
}

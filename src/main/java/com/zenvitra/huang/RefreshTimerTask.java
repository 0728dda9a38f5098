/*
 * Each timer tick only sends what 1 to fragment.newsHandler, so this timer thread touches no
 * views. A failed send is only printed.
 */
package com.zenvitra.huang;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final HomePageFragment fragment;

    RefreshTimerTask(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
    }

    @Override
    public final void run() {
        try {
            fragment.newsHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

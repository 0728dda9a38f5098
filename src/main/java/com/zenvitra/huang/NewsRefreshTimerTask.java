/*
 * On each timer run, sends what 1 to fragment.refreshHandler, which does the actual work. A failed
 * send is only printed.
 */
package com.zenvitra.huang;

import java.util.TimerTask;

final class NewsRefreshTimerTask extends TimerTask {
    final HomePageFragment fragment;

    NewsRefreshTimerTask(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
    }

    @Override
    public final void run() {
        try {
            fragment.refreshHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reloads page 0 of the second news list, clears secondLoaded so load-more fetches again, and then
 * ends the refresh animation.
 */
package com.zenvitra.huang;

final class HuangPullRefreshTask implements Runnable {
    final HuangPullRefreshListener owner;

    HuangPullRefreshTask(HuangPullRefreshListener huangPullRefreshListener) {
        owner = huangPullRefreshListener;
    }

    @Override
    public final void run() {
        owner.fragment.fetchSecondNewsPage(owner.fragment.secondHandler, 0);
        owner.fragment.secondLoaded = false;
        owner.fragment.secondRefreshView.finishRefresh();
    }
}

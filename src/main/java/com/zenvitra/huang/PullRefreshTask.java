package com.zenvitra.huang;

/**
 * Reloads page 0 through fetchSecondAdList, then clears loaded so load-more fetches again.
 */
final class PullRefreshTask implements Runnable {
    final PullRefreshListener owner;

    PullRefreshTask(PullRefreshListener pullRefreshListener) {
        owner = pullRefreshListener;
    }

    @Override
    public final void run() {
        owner.fragment.fetchSecondAdList(owner.fragment.adHandler, 0);
        owner.fragment.loaded = false;
        owner.fragment.firstRefreshView.finishRefresh();
    }
}

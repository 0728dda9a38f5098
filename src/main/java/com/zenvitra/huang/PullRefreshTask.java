package com.zenvitra.huang;

/**
 * Reloads page 0 through fetchFirstNewsPage, then clears loaded so load-more fetches again.
 */
final class PullRefreshTask implements Runnable {
    final PullRefreshListener owner;

    PullRefreshTask(PullRefreshListener pullRefreshListener) {
        owner = pullRefreshListener;
    }

    @Override
    public final void run() {
        owner.fragment.fetchFirstNewsPage(owner.fragment.newsListHandler, 0);
        owner.fragment.loaded = false;
        owner.fragment.firstRefreshView.finishRefresh();
    }
}

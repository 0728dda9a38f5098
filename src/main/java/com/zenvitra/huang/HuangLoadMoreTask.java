package com.zenvitra.huang;

final class HuangLoadMoreTask implements Runnable {
    final HuangLoadMoreListener owner;

    HuangLoadMoreTask(HuangLoadMoreListener huangLoadMoreListener) {
        owner = huangLoadMoreListener;
    }

    @Override
    public final void run() {
        try {
            // The page index is secondNewsList.size() / 6, so 18 items requests page 3. This is
            // skipped once secondLoaded is set.
            if (!owner.fragment.secondLoaded) {
                // six items per page
                owner.fragment.fetchSecondNewsPage(owner.fragment.secondHandler, owner.fragment.secondNewsList.size() /
                        6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the fetch is skipped or throws.
        owner.fragment.secondRefreshView.finishLoadMore();
    }
}

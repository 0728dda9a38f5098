package com.zenvitra.huang;

final class LoadMoreTask implements Runnable {
    final LoadMoreListener owner;

    LoadMoreTask(LoadMoreListener loadMoreListener) {
        owner = loadMoreListener;
    }

    @Override
    public final void run() {
        try {
            // The page index is newsList.size() / 6, so 12 items requests page 2. This is skipped
            // once a short page has set loaded.
            if (!owner.fragment.loaded) {
                // six items per page
                owner.fragment.fetchFirstNewsPage(owner.fragment.newsListHandler, owner.fragment.newsList.size() /
                        6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the fetch is skipped or throws.
        owner.fragment.firstRefreshView.finishLoadMore();
    }
}

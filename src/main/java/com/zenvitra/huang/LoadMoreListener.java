/*
 * Handles load-more on the first news list by posting LoadMoreTask on firstRefreshView to run
 * after 1000 ms. If loaded is already set, a last-page toast appears right away as well.
 */
package com.zenvitra.huang;

import android.widget.Toast;

import com.zenvitra.huang.widget.OnLoadMoreListener;

final class LoadMoreListener implements OnLoadMoreListener {
    final HomePageFragment fragment;

    LoadMoreListener(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
    }

    @Override
    public final void onLoadMore() {
        fragment.firstRefreshView.postDelayed(new LoadMoreTask(this), 1000);
        if (fragment.loaded) {
            Toast.makeText(fragment.activity, "最后一页了", Toast.LENGTH_SHORT).show();
        }
    }
}

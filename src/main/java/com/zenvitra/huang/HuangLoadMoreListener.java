/*
 * Handles load-more on the second news list by posting HuangLoadMoreTask on secondRefreshView to
 * run after 1000 ms. When secondLoaded is already set, it also shows a last-page toast at once.
 */
package com.zenvitra.huang;

import android.widget.Toast;

import com.zenvitra.huang.widget.OnLoadMoreListener;

final class HuangLoadMoreListener implements OnLoadMoreListener {
    final HomePageFragment fragment;

    HuangLoadMoreListener(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
    }

    @Override
    public final void onLoadMore() {
        fragment.secondRefreshView.postDelayed(new HuangLoadMoreTask(this), 1000);
        if (fragment.secondLoaded) {
            Toast.makeText(fragment.activity, "最后一页了", Toast.LENGTH_SHORT).show();
        }
    }
}

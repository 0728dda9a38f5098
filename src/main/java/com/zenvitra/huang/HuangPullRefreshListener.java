/*
 * Defers a reload of the second news list by posting HuangPullRefreshTask on secondRefreshView to
 * run after 1000 ms. An exception from posting is printed and not passed back to the widget.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.OnPullRefreshListener;

final class HuangPullRefreshListener implements OnPullRefreshListener {
    final HomePageFragment fragment;

    HuangPullRefreshListener(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
    }

    @Override
    public final void onPullRefresh() {
        try {
            fragment.secondRefreshView.postDelayed(new HuangPullRefreshTask(this), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

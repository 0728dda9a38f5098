/*
 * Runs fetchGiftbag off the UI thread, then on the UI thread merges fragment.giftbagCache into
 * giftbagList. After the merge it refreshes bagAdapter in every case. It then sends what 4 so
 * giftHandler can settle the progress bar and scroll position, and finally marks bagListView's
 * load complete.
 */
package com.zenvitra.huang;

import android.os.AsyncTask;

final class ListLoadTask extends AsyncTask<Object, Object, Object> {
    final HomePageFragment fragment;

    ListLoadTask(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        fragment.fetchGiftbag();
        return fragment.giftbagCache;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (fragment.giftbagCache != null && fragment.giftbagCache.size() > 0) {
            // refreshMode 1 inserts new items at the front and other modes append. A null or empty
            // cache adds nothing.
            if (fragment.bagListView.refreshMode == 1) {
                fragment.giftbagList.addAll(0, fragment.giftbagCache);
            } else {
                fragment.giftbagList.addAll(fragment.giftbagCache);
            }
        }
        fragment.bagAdapter.notifyDataSetChanged();
        fragment.giftHandler.sendEmptyMessage(4);
        fragment.bagListView.onLoadComplete();
        super.onPostExecute(obj);
    }
}

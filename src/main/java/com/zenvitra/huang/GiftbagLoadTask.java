/*
 * Runs GiftbagActivity.fetchGifts off the UI thread and then merges the fetched gifts into the
 * adapter's items: at the front for refreshMode 1 and at the end otherwise. It then notifies the
 * adapter, sends message 4 so that GiftbagHandler adjusts the views, and tells the pull list that
 * the load is complete.
 */
package com.zenvitra.huang;

import android.os.AsyncTask;


final class GiftbagLoadTask extends AsyncTask {
    final GiftbagActivity activity;

    GiftbagLoadTask(GiftbagActivity giftbagActivity) {
        super();
        activity = giftbagActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        this.activity.fetchGifts();
        return activity.gifts;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Null or empty gifts add nothing, but the notify, message and completion steps below
        // still run.
        if ((activity.gifts != null) && (activity.gifts.size() > 0)) {
            if (activity.pullList.refreshMode == 1)
                activity.adapterItems.addAll(0, activity.gifts);
            else
                activity.adapterItems.addAll(activity.gifts);
        }
        activity.adapter.notifyDataSetChanged();
        // Message 4 goes out after the merge so the handler sees the new adapter size when it
        // computes the selection.
        activity.refreshHandler
                .sendEmptyMessage(4);
        activity.pullList.onLoadComplete();
        super.onPostExecute(result);
    }
}

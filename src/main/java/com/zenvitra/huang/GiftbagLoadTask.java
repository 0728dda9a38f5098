package com.zenvitra.huang;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Fetches gifts off the UI thread and merges them into adapterItems.
 */
final class GiftbagLoadTask extends AsyncTask {
    final GiftbagActivity activity;

    GiftbagLoadTask(GiftbagActivity giftbagActivity) {
        super();
        activity = giftbagActivity;
    }

    /**
     * The byte argument is ignored.
     */
    GiftbagLoadTask(GiftbagActivity giftbagActivity, byte paramByte) {
        this(giftbagActivity);
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        this.activity.fetchGifts();
        return activity.gifts;
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        ArrayList paramList = (ArrayList) paramObject;
        if ((activity.gifts != null) && (activity.gifts.size() > 0)) {
            // A pull from the top (mode 1) puts the new gifts first. All other modes append them.
            if (activity.pullList.refreshMode == 1)
                activity.adapterItems.addAll(0, activity.gifts);
            else
                activity.adapterItems.addAll(activity.gifts);
        }
        activity.adapter.notifyDataSetChanged();
        // The message is handled after this method returns, so the handler sees the merged list.
        activity.refreshHandler
                .sendEmptyMessage(4);
        activity.pullList.onLoadComplete();
        super.onPostExecute(paramList);
    }
}

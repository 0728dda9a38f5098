package com.zenvitra.huang;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitra.huang.model.GiftInfo;

final class GiftbagItemClickListener implements AdapterView.OnItemClickListener {
    final GiftbagActivity activity;

    GiftbagItemClickListener(GiftbagActivity giftbagActivity) {
        activity = giftbagActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View arg2,
            int position, long id) {
        // selectedPosition keeps the adapter position so GiftbagHandler can locate the row once the detail
        // arrives.
        activity.selectedPosition = position;
        activity.startRequest(
                ((GiftInfo) activity.adapterItems.get(position)).giftId);
    }
}

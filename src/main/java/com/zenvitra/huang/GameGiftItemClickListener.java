package com.zenvitra.huang;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitra.huang.model.GiftInfo;

final class GameGiftItemClickListener
        implements
            AdapterView.OnItemClickListener {
    final GameGiftActivity activity;

    GameGiftItemClickListener(GameGiftActivity giftActivity) {
        activity = giftActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent,
            View view, int position, long id) {
        // selectedPosition is the raw list position. It is used directly as the gifts index and later to
        // find the row.
        activity.selectedPosition = position;
        System.out.println("gamebagData:" + activity.gifts.size());
        System.out.println("gamebagData:" + activity.gifts.size());
        // The last row is the footer and has no gift, so it is skipped.
        if (activity.selectedPosition != activity.giftList.getCount() - 1) {
            String str = ((GiftInfo) activity.gifts
                    .get(activity.selectedPosition)).giftId;
            activity.startRequest(str);
        }
    }
}

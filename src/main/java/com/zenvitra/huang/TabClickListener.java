/*
 * Click handler for the detail tab on GameDetail that only marks that tab's icon pressed and the
 * gift and open-info icons normal. Unlike the gift and open-info tab listeners, it starts no
 * activity.
 */
package com.zenvitra.huang;

import android.view.View;

import com.zenvitra.app.R;

final class TabClickListener implements View.OnClickListener {
    final GameDetail gameDetail;

    TabClickListener(GameDetail detail) {
        super();
        this.gameDetail = detail;
    }

    @Override
    public final void onClick(View view) {
        this.gameDetail.gameDetailIcon.setBackgroundResource(R.drawable.gamedetail_press);
        this.gameDetail.giftBagIcon.setBackgroundResource(R.drawable.giftbag_normal);
        this.gameDetail.openInfoIcon.setBackgroundResource(R.drawable.opentext_normal);
    }
}

/*
 * Click handler for the gift tab on GameDetail. It marks the gift icon pressed and the open-info
 * and detail icons normal, then starts GameGiftActivity with the current game's id and name.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.app.R;

final class GiftClickListener implements View.OnClickListener {
    final GameDetail gameDetail;

    GiftClickListener(GameDetail detail) {
        super();
        this.gameDetail = detail;
    }

    @Override
    public final void onClick(View view) {
        this.gameDetail.openInfoIcon.setBackgroundResource(R.drawable.opentext_normal);
        this.gameDetail.gameDetailIcon.setBackgroundResource(R.drawable.gamedetail_normal);
        this.gameDetail.giftBagIcon.setBackgroundResource(R.drawable.giftbag_press);
        // A new Intent replaces the one stored on GameDetail, so no extras from earlier navigation
        // carry over.
        this.gameDetail.intent = new Intent();
        this.gameDetail.intent.putExtra("gameId", this.gameDetail.gameId);
        this.gameDetail.intent.putExtra("gameName", this.gameDetail.gameName);
        this.gameDetail.intent.setClass(this.gameDetail, GameGiftActivity.class);
        this.gameDetail.startActivity(this.gameDetail.intent);
    }
}

/*
 * Click handler for the open-info tab on GameDetail. It marks the open-info icon pressed and the
 * detail and gift icons normal, then starts OpeninfoActivity with the current game's id and name.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.app.R;

final class OpenInfoClickListener implements View.OnClickListener {
    final GameDetail gameDetail;

    OpenInfoClickListener(GameDetail detail) {
        super();
        this.gameDetail = detail;
    }

    @Override
    public final void onClick(View view) {
        this.gameDetail.openInfoIcon.setBackgroundResource(R.drawable.opentext_press);
        this.gameDetail.gameDetailIcon.setBackgroundResource(R.drawable.gamedetail_normal);
        this.gameDetail.giftBagIcon.setBackgroundResource(R.drawable.giftbag_normal);
        // A new Intent replaces the one stored on GameDetail, so extras set by earlier clicks do
        // not carry over.
        this.gameDetail.intent = new Intent();
        this.gameDetail.intent.putExtra("gameId", this.gameDetail.gameId);
        this.gameDetail.intent.putExtra("gameName", this.gameDetail.gameName);
        this.gameDetail.intent.setClass(this.gameDetail, OpeninfoActivity.class);
        this.gameDetail.startActivity(this.gameDetail.intent);
    }
}

/*
 * Click handler on GameDetail that expands or collapses the game introduction: collapsed shows
 * five lines ending in an ellipsis, and expanded removes the ellipsis and the line limit.
 */
package com.zenvitra.huang;

import android.text.TextUtils;
import android.view.View;

import com.zenvitra.util.Logger;

final class DetailToggleListener implements View.OnClickListener {
    final GameDetail gameDetail;

    DetailToggleListener(GameDetail detail) {
        super();
        this.gameDetail = detail;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The shared expanded flag decides the direction, so every click alternates the state.
            if (this.gameDetail.expanded) {
                this.gameDetail.expanded = false;
                this.gameDetail.gameIntroText.setLines(5);
                this.gameDetail.gameIntroText.setEllipsize(TextUtils.TruncateAt.END);
                this.gameDetail.showDetailText.setText("查看更多");
            }
            else {
                this.gameDetail.expanded = true;
                this.gameDetail.gameIntroText.setEllipsize(null);
                this.gameDetail.showDetailText.setText("收起");
                // Always false here, because expanded was just set true.
                boolean singleLine = !this.gameDetail.expanded;
                this.gameDetail.gameIntroText.setSingleLine(singleLine);
            }
        }
        catch (Exception e) {
            // An exception is only logged, and any field changed before it stays changed.
            Logger.log("GameDetaik......showDetailClick.....err");
        }
    }
}

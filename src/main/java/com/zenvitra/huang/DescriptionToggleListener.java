/*
 * Click handler that switches the game description on the GameDetail screen between a collapsed
 * five-line view and a full view, keeping the expanded flag, the intro text's layout and the
 * toggle label in step.
 */
package com.zenvitra.huang;

import android.text.TextUtils;
import android.view.View;

import com.zenvitra.util.Logger;

final class DescriptionToggleListener implements View.OnClickListener {
    final GameDetail gameDetail;

    DescriptionToggleListener(GameDetail detail) {
        super();
        this.gameDetail = detail;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (this.gameDetail.expanded) {
                this.gameDetail.expanded = false;
                this.gameDetail.gameIntroText.setLines(5);
                this.gameDetail.gameIntroText.setEllipsize(TextUtils.TruncateAt.END);
                // The label reads "查看更多" (see more) while collapsed and "收起" (collapse) while
                // expanded.
                this.gameDetail.showDetailText.setText("查看更多");
            }
            else {
                this.gameDetail.expanded = true;
                this.gameDetail.gameIntroText.setEllipsize(null);
                this.gameDetail.showDetailText.setText("收起");
                // expanded was set true just above, so this is false, and setSingleLine(false)
                // lets the text wrap over as many lines as it needs.
                boolean singleLine = !this.gameDetail.expanded;
                this.gameDetail.gameIntroText.setSingleLine(singleLine);
            }
        }
        catch (Exception e) {
            Logger.log("GameDetaik......showDetailClick.....err");
        }
    }
}

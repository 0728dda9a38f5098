/*
 * Click handler that opens the SocialShare panel over the GameDetail window's decor view, using
 * the screen's clientId, shareContent and shareListener with the default widget style.
 */
package com.zenvitra.huang;

import android.view.View;

import com.baidu.cloudsdk.social.share.SocialShare;

final class ShareClickListener implements View.OnClickListener {
    final GameDetail gameDetail;

    ShareClickListener(GameDetail detail) {
        super();
        this.gameDetail = detail;
    }

    @Override
    public final void onClick(View view) {
        SocialShare.getInstance(this.gameDetail, this.gameDetail.clientId).show(
                this.gameDetail.getWindow().getDecorView(), this.gameDetail.shareContent, SocialShare.UIWidgetStyle.DEFAULT, this.gameDetail.shareListener);
    }
}

/*
 * Click handler for a recommended-game icon that reloads the GameDetail screen with the stored
 * gameId and then scrolls its content back to the top.
 */
package com.zenvitra.huang;

import android.view.View;

final class RecommendItemClickListener implements View.OnClickListener {
    final GameDetailHandler handler;
    private final String gameId;

    RecommendItemClickListener(GameDetailHandler detailHandler, String gameId) {
        super();
        this.handler = detailHandler;
        this.gameId = gameId;
    }

    @Override
    public final void onClick(View view) {
        this.handler.gameDetail.loadGameDetail(this.gameId);
        this.handler.gameDetail.scrollView.scrollTo(0, 0);
    }
}

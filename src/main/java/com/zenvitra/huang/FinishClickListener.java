/*
 * Click handler that closes the GameDetail screen passed to its constructor by calling finish on
 * it.
 */
package com.zenvitra.huang;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final GameDetail gameDetail;

    FinishClickListener(GameDetail detail) {
        super();
        this.gameDetail = detail;
    }

    @Override
    public final void onClick(View view) {
        this.gameDetail.finish();
    }
}

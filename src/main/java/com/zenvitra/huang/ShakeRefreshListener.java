/*
 * Pull-to-refresh callback that reloads page 0 of ShakeAcActivity through refreshHandler with load
 * type 2, which marks the reply as a refresh.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.RefreshCallback;

final class ShakeRefreshListener implements RefreshCallback {
    
    final ShakeAcActivity activity;
    
    ShakeRefreshListener(ShakeAcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.loadData(0, this.activity.refreshHandler, 2);
    }
}

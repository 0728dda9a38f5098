/*
 * Pull-to-refresh callback that reloads page 0 of TempActivity through its handler with load type
 * 2, so the handler resets the refresh header.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.RefreshCallback;

final class TempRefreshListener implements RefreshCallback {
    
    final TempActivity activity;
    
    TempRefreshListener(TempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.loadData(0, this.activity.handler, 2);
    }
}

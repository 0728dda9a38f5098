/*
 * Pull-to-refresh callback that asks the fragment to load page 0 of the new photos through
 * newHandler with mode 2.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.OnRefreshListener;

//最酷刷新监听
final class PhotowallNewRefreshListener implements OnRefreshListener {
    final PhotowallFragment fragment;
    
    PhotowallNewRefreshListener(PhotowallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadPhotos(0, fragment.newHandler, 2, "new");        
    }
}

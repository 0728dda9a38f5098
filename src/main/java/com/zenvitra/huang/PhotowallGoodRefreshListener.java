/*
 * Pull-to-refresh callback that asks the fragment to load page 0 of the good photos through
 * goodHandler with mode 2.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.OnRefreshListener;

//福利刷新监听
final class PhotowallGoodRefreshListener implements OnRefreshListener {
    final PhotowallFragment fragment;
    
    PhotowallGoodRefreshListener(PhotowallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadPhotos(0, fragment.goodHandler, 2, "good");        
    }
}

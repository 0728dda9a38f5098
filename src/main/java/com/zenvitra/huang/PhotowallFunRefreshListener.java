/*
 * Pull-to-refresh callback that asks the fragment to load page 0 of the fun photos through
 * funHandler with mode 2.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.OnRefreshListener;

//趣图刷新监听
final class PhotowallFunRefreshListener implements OnRefreshListener {
    final PhotowallFragment fragment;
    
    PhotowallFunRefreshListener(PhotowallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadPhotos(0, fragment.funHandler, 2, "fun");        
    }
}

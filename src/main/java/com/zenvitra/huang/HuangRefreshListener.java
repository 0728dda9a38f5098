/*
 * Forwards the list's refresh callback to HuangAcFragment.loadActivityData, so a pull reruns the
 * fragment's data load.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.RefreshCallback;

final class HuangRefreshListener implements RefreshCallback {
    final HuangAcFragment fragment;

    HuangRefreshListener(HuangAcFragment huangAcFragment) {
        this.fragment = huangAcFragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadActivityData();
    }
}

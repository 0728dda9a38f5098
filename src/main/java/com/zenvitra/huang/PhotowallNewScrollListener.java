/*
 * Scroll listener that requests the next page of new photos on any scroll-state change while the
 * footer is the last visible row. The list's tag acts as a load state: only tag 1 allows a
 * request. Setting tag 2 blocks repeat requests until PhotowallLoadHandler writes a new state.
 */
package com.zenvitra.huang;

import android.view.View;

import com.zenvitra.app.R;
import com.zenvitra.huang.widget.OnListScrollListener;
import com.zenvitra.huang.widget.PLA_AbsListView;
import com.zenvitra.util.Tool;

// 列表滚动监听器
final class PhotowallNewScrollListener implements OnListScrollListener {
    final PhotowallFragment fragment;
		
    PhotowallNewScrollListener(PhotowallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(int firstVisibleItem, int visibleItemCount) {}

    @Override
    public final void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // Nothing loads while the new list is empty.
        if (!fragment.newPhotos.isEmpty()) {
            int lastItem = 0;
            try {
                // Any exception from the footer lookup counts as not being at the end.
                lastItem = view.getPositionForView(fragment.newFooter) == view.getLastVisiblePosition() ? 1 : 0; 
            } catch(Exception e) {
                lastItem = 0;
            }
            int tag = Tool.toInt(fragment.newListView.getTag());
            if (lastItem != 0 && tag == 1) {
                fragment.newListView.setTag(2);
                fragment.newFooterMore.setText(R.string.load_ing);
                fragment.newFooterProgress.setVisibility(View.VISIBLE);
                // The page is newPage (the count onPhotosLoaded keeps for the new list) divided by
                // 30; for example, 60 gives page 2.
                int page=fragment.newPage/30;
                fragment.loadPhotos(page, fragment.newHandler, 3, "new");                
            }
        }
    }
}

/*
 * Scroll listener that requests the next page of good photos on any scroll-state change while the
 * footer is the last visible row. Only list tag 1 allows a request, and tag 2 blocks repeat
 * requests until PhotowallLoadHandler sets a new state.
 */
package com.zenvitra.huang;

import android.view.View;

import com.zenvitra.app.R;
import com.zenvitra.huang.widget.OnListScrollListener;
import com.zenvitra.huang.widget.PLA_AbsListView;
import com.zenvitra.util.Tool;

// 列表滚动监听器
final class PhotowallGoodScrollListener implements OnListScrollListener {
    final PhotowallFragment fragment;
		
    PhotowallGoodScrollListener(PhotowallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(int firstVisibleItem, int visibleItemCount) {}

    @Override
    public final void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        if (!fragment.goodPhotos.isEmpty()) {
            int lastItem=0;
            try {
                // Any exception from the footer lookup counts as not being at the end.
                lastItem = view.getPositionForView(fragment.goodFooter) == view.getLastVisiblePosition() ? 1 : 0; 
            } catch(Exception e) {
                lastItem = 0;
            }
            int tag = Tool.toInt(fragment.goodListView.getTag());
            if (lastItem != 0 && tag == 1) {
                fragment.goodListView.setTag(2);
                fragment.goodFooterMore.setText(R.string.load_ing);
                fragment.goodFooterProgress.setVisibility(View.VISIBLE);
                // Integer division of goodPage by 30; e.g. 45 gives page 1.
                int page = fragment.goodPage/30;
                fragment.loadPhotos(page, fragment.goodHandler, 3, "good");                                
            }
        }
    }
}

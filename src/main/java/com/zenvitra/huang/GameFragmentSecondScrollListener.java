/*
 * Passes scroll events on to the fragment's third list. When scrolling stops with its footer as
 * the last visible row, it requests the next page through startRecommendLoad. As with the search
 * list, a tag of 1 permits the load, and setting the tag to 2 blocks repeats until something sets
 * it back.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.AbsListView;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

final class GameFragmentSecondScrollListener implements AbsListView.OnScrollListener {
    final GameFragment fragment;

    GameFragmentSecondScrollListener(GameFragment gameFragment) {
        fragment = gameFragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        fragment.thirdListView.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
            int scrollState) {
        fragment.thirdListView.onScrollStateChanged(view, scrollState);
        if (!fragment.thirdItems.isEmpty()) {
            boolean atFooter = false;
            // A failed footer lookup is treated as not at the footer, so no load starts.
            try {
                int i = view
                        .getPositionForView(fragment.thirdFooterView);
                int j = view.getLastVisiblePosition();
                if (i == j)
                    atFooter = true;
            } catch (Exception e) {
                atFooter = false;
            }
            int k = Tool.toInt(fragment.thirdListView.getTag());
            if ((atFooter) && (k == 1)) {
                fragment.thirdListView.setTag(Integer.valueOf(2));
                fragment.thirdFooterText.setText(R.string.load_ing);
                fragment.thirdFooterProgress.setVisibility(View.VISIBLE);
                // thirdTotal / 10 is the next page, so 20 loaded items request page 2. The results
                // go to thirdHandler with mode 3.
                fragment.startRecommendLoad(fragment.thirdTotal / 10,
                        fragment.thirdHandler, 3);
            }
        }
    }
}

/*
 * Passes scroll events on to the fragment's search list view. When scrolling stops with the footer
 * as the last visible row, it loads the next page. The list's tag gates loading: only a tag of 1
 * allows a load, and the tag is set to 2 at once so that later scroll events cannot start a second
 * load. selectedCategory chooses the loader, and results go to searchHandler in mode 3.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.AbsListView;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

final class GameFragmentScrollListener implements AbsListView.OnScrollListener {
    final GameFragment fragment;

    GameFragmentScrollListener(GameFragment gameFragment) {
        fragment = gameFragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Both callbacks are forwarded first so that the pull-to-refresh list keeps its own scroll
        // tracking.
        fragment.searchListView.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
            int scrollState) {
        fragment.searchListView.onScrollStateChanged(view, scrollState);
        // With no items there is nothing to page through, so the footer check is skipped.
        if (!fragment.searchItems.isEmpty()) {
            boolean atFooter = false;
            // Any exception while locating the footer counts as not being at the footer.
            try {
                int i = view
                        .getPositionForView(fragment.searchFooterView);
                int j = view.getLastVisiblePosition();
                if (i == j)
                    atFooter = true;
            } catch (Exception e) {
                atFooter = false;
            }
            int k = Tool.toInt(fragment.searchListView.getTag());
            if ((atFooter) && (k == 1)) {
                fragment.searchListView.setTag(Integer.valueOf(2));
                fragment.searchFooterText.setText(R.string.load_ing);
                fragment.searchFooterProgress.setVisibility(View.VISIBLE);
                // Integer division of the loaded count gives the next page, so 25 items request
                // page 2 and 30 request page 3.
                int l = fragment.searchTotal / 10;
                switch (fragment.selectedCategory) {
                    // A keyword search makes no further request: the footer shows a finished text
                    // and the spinner is hidden. The tag stays 2, so later scrolls do not get here
                    // again.
                    case -1 :
                        fragment.searchFooterText.setText("已加载全部");
                        fragment.searchFooterProgress.setVisibility(View.GONE);
                        return;
                    case 0 :
                        fragment.startListLoad(l, fragment.searchHandler, 3);
                        return;
                    case 1 :
                        fragment.startCategoryLoad(1, l, fragment.searchHandler, 3);
                        return;
                    case 2 :
                        fragment.startCategoryLoad(2, l, fragment.searchHandler, 3);
                        return;
                    case 3 :
                        fragment.startCategoryLoad(3, l, fragment.searchHandler, 3);
                        return;
                    case 4 :
                        fragment.startCategoryLoad(4, l, fragment.searchHandler, 3);
                        return;
                    case 5 :
                        fragment.startCategoryLoad(5, l, fragment.searchHandler, 3);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}

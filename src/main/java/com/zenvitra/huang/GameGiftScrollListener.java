/*
 * Starts loading the next page of gifts when scrolling stops with the footer as the last visible
 * row. GameGiftUpdateHandler sets the list tag to 1 after a full page or an error. This listener
 * loads only at tag 1 and sets the tag to 2 so that the load runs once. Tags 3 and 4, set after a
 * short or empty result, stop further loads.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.AbsListView;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

final class GameGiftScrollListener implements AbsListView.OnScrollListener {
    final GameGiftActivity activity;

    GameGiftScrollListener(GameGiftActivity giftActivity) {
        activity = giftActivity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
            int scrollState) {
        if (!activity.gifts.isEmpty()) {
            boolean atFooter = false;
            // Any exception while finding the footer's position counts as not at the footer.
            try {
                int i = view
                        .getPositionForView(activity.footerView);
                int j = view.getLastVisiblePosition();
                if (i == j)
                    atFooter = true;
            } catch (Exception e) {
                atFooter = false;
            }
            int k = Tool.toInt(activity.giftList.getTag());
            if ((atFooter) && (k == 1)) {
                activity.giftList.setTag(Integer.valueOf(2));
                activity.footerMoreText.setText(R.string.load_ing);
                activity.footerProgress.setVisibility(View.VISIBLE);
                // totalCount / 10 gives the next page, so 20 gifts request page 2.
                activity.loadMore(activity.totalCount / 10,
                        activity.loadHandler);
            }
        }
    }
}

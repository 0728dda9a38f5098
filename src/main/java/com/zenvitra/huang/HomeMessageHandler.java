/*
 * Updates the gift bag screen from messages sent by the loaders. What 1 expands or collapses the
 * detail row of the clicked gift, what 3 shows or hides the gift count badge, and what 4 settles
 * the progress bar, empty-state tip and scroll position after a load, according to
 * bagListView.refreshMode. Any exception is printed and swallowed, so a failure partway only stops
 * that one update.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.app.R;

final class HomeMessageHandler extends Handler {
    final HomePageFragment fragment;

    HomeMessageHandler(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // i is the counter for the method-text loop in case 1 and must start at 0 there.
        int i = 0;
        super.handleMessage(message);
        try {
            LinearLayout linearLayout;
            int childIndex;
            String[] contentLines;
            String[] methodLines;
            StringBuffer contentText;
            StringBuffer methodText;
            int j;
            switch (message.what) {
                case 1:
                    // Both texts use ### as a line separator, and each piece becomes its own line.
                    // For example "a###b" becomes "a", a newline and "b", with no newline after
                    // the last piece. Because split drops trailing empty pieces, "a###" gives just
                    // "a". A null giftContent or useMethod throws here, and the catch ends the
                    // update.
                    contentLines = fragment.giftContent.split("###");
                    methodLines = fragment.useMethod.split("###");
                    contentText = new StringBuffer();
                    for (j = 0; j < contentLines.length; j++) {
                        if (j == contentLines.length - 1) {
                            contentText.append(contentLines[j]);
                        } else {
                            contentText.append(contentLines[j]).append("\n");
                        }
                    }
                    // Joins the method pieces the same way, using the shared counter i.
                    methodText = new StringBuffer();
                    while (i < methodLines.length) {
                        if (i == methodLines.length - 1) {
                            methodText.append(methodLines[i]);
                        } else {
                            methodText.append(methodLines[i]).append("\n");
                        }
                        i++;
                    }
                    // clickedPosition is an adapter position. Subtracting the first visible
                    // position gives the index among on-screen children, and a negative result
                    // means the row has scrolled off the top and is skipped.
                    childIndex = fragment.clickedPosition - fragment.bagListDisplay.getFirstVisiblePosition();
                    if (childIndex >= 0) {
                        // The row must hold a LinearLayout with id content that contains both text
                        // views.
                        linearLayout = (LinearLayout) fragment.bagListDisplay.getChildAt(childIndex).findViewById(R.id
                                .content);
                        TextView contentView = (TextView) linearLayout.findViewById(R.id.giftContent);
                        TextView methodView = (TextView) linearLayout.findViewById(R.id.useMethod);
                        // A second message for the same row collapses it instead of refreshing the
                        // text.
                        if (linearLayout.getVisibility() == View.GONE) {
                            linearLayout.setVisibility(View.VISIBLE);
                            contentView.setText(contentText.toString());
                            methodView.setText(methodText.toString());
                        } else {
                            linearLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3:
                    // The badge shows only for a non-null count other than "0", and is hidden
                    // otherwise.
                    if (fragment.giftbagCountText != null && !fragment.giftbagCountText.equals("0")) {
                        fragment.myGiftNum.setVisibility(View.VISIBLE);
                        fragment.myGiftNum.setText(fragment.giftbagCountText);
                        break;
                    }
                    fragment.myGiftNum.setVisibility(View.GONE);
                    break;
                case 4:
                    // refreshMode 1 inserts new items at the front, so the list jumps to the top.
                    // The progress bar is hidden only if it is showing and the cache has items.
                    if (fragment.bagListView.refreshMode == 1) {
                        fragment.bagListDisplay.setSelection(0);
                        if (fragment.giftProgressBar.getVisibility() == View.VISIBLE && fragment.giftbagCache != null
                                && fragment.giftbagCache.size() > 0) {
                            fragment.giftProgressBar.setVisibility(View.GONE);
                            break;
                        }
                    }
                    // A mode 1 message that did not hide the bar above stops at the next check,
                    // because it is neither 2 nor 0.
                    if (fragment.bagListView.refreshMode != 2) {
                        if (fragment.bagListView.refreshMode != 0) {
                            break;
                        }
                        // For mode 0, a non-null cache with rows already in giftbagList only hides
                        // the bar. A non-null cache with an empty list shows the empty-data tip
                        // without the image. A null cache is treated as a failed fetch and shows
                        // the retry tip with the image.
                        if (fragment.giftbagCache != null) {
                            if (fragment.giftbagList.size() > 0) {
                                fragment.giftProgressBar.setVisibility(View.GONE);
                                break;
                            }
                            fragment.giftProgressBar.setVisibility(View.GONE);
                            fragment.jiongImage.setVisibility(View.GONE);
                            fragment.tipsText.setText("暂无数据");
                            fragment.noGoodLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                        fragment.giftProgressBar.setVisibility(View.GONE);
                        fragment.jiongImage.setVisibility(View.VISIBLE);
                        fragment.tipsText.setText("小哥网络不给力啊，请点击重试！");
                        fragment.noGoodLayout.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        if (fragment.giftbagCache != null && fragment.giftbagCache.size() > 0) {
                            // After an append, the selection moves to the last row held before the
                            // new items. With 20 rows of which 5 came from the cache, it selects
                            // position 14.
                            fragment.bagListDisplay.setSelection((fragment.giftbagList.size() - fragment.giftbagCache
                                    .size()) - 1);
                        }
                        // The bar hides only when it is showing and the cache brought at least one
                        // item.
                        if (fragment.giftProgressBar.getVisibility() == View.VISIBLE && fragment.giftbagCache != null
                                && fragment.giftbagCache.size() > 0) {
                            fragment.giftProgressBar.setVisibility(View.GONE);
                            break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Performs UI updates for GiftbagActivity on the main thread, chosen by message code. Code 1 comes
 * from GiftbagDetailThread and toggles the detail area of the row at selectedPosition, filling it
 * with introText and methodText. Code 3 shows or hides the count badge from totalCount. Code 4 is
 * sent by GiftbagLoadTask after a load. It positions the list and switches between the progress,
 * empty and content views according to the pull list's refreshMode. Other codes do nothing.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.app.R;

final class GiftbagHandler extends Handler {
    final GiftbagActivity activity;

    GiftbagHandler(GiftbagActivity giftbagActivity) {
        activity = giftbagActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1 :
                // Each "###" separator becomes a line break, with none after the last piece, so
                // "a###b###c" becomes three lines. Text without a separator stays one line.
                String[] intros = activity.introText.split("###");
                String[] methods = activity.methodText.split("###");
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < intros.length; i++) {
                    if (i == intros.length - 1) {
                        stringBuffer.append(intros[i]);
                    } else {
                        stringBuffer.append(intros[i]).append("\n");
                    }
                }
                StringBuffer stringBuffer1 = new StringBuffer();
                for (int j = 0; j < methods.length; j++) {
                    if (j == methods.length - 1) {
                        stringBuffer1.append(methods[j]);
                    } else {
                        stringBuffer1.append(methods[j]).append("\n");
                    }
                }
                // Converts the adapter position into a child index. For example, position 7 with
                // first visible position 5 gives child 2.
                int k = activity.selectedPosition
                        - activity.listView.getFirstVisiblePosition();
                // A negative index means the row has scrolled above the screen, an index past the
                // last child that it has scrolled below it, and nothing is toggled.
                if (k >= 0 && k < activity.listView.getChildCount()) {
                    // Each row layout must hold an R.id.content container with the giftContent and
                    // useMethod views inside it.
                    LinearLayout hiddenContainer = (LinearLayout) activity.listView
                            .getChildAt(k).findViewById(R.id.content);
                    TextView giftContent = (TextView) hiddenContainer
                            .findViewById(R.id.giftContent);
                    TextView useMethod = (TextView) hiddenContainer
                            .findViewById(R.id.useMethod);
                    // Text is filled only when expanding. Collapsing just hides the area, so a
                    // second tap on the same row closes it.
                    if (hiddenContainer.getVisibility() == View.GONE) {
                        hiddenContainer.setVisibility(View.VISIBLE);
                        giftContent.setText(stringBuffer.toString());
                        useMethod.setText(stringBuffer1.toString());
                    } else {
                        hiddenContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case 3 :
                // A null or "0" count hides the badge. Any other string is shown as it is, without
                // a numeric check.
                if ((activity.totalCount == null)
                        || (activity.totalCount.equals("0")))
                    activity.myGiftCountView.setVisibility(View.GONE);
                else {
                    activity.myGiftCountView.setVisibility(View.VISIBLE);
                    activity.myGiftCountView.setText(activity.totalCount);
                }
                break;
            case 4 :
                // In refreshMode 1, GiftbagLoadTask inserted the new items at the top, so the list
                // jumps to row 0. The progress overlay is hidden only if the load returned items.
                if (activity.pullList.refreshMode == 1) {
                    activity.listView.setSelection(0);
                    if ((activity.progressLayout.getVisibility() == View.VISIBLE)
                            && (activity.gifts != null) && (activity.gifts.size() > 0))
                        activity.progressLayout.setVisibility(View.GONE);
                } else if (activity.pullList.refreshMode == 2) {
                    // In refreshMode 2 the items were appended, and the selection goes to the row
                    // just before them. For example, an adapter with 25 items after adding 10
                    // selects row 14, the last of the earlier rows.
                    if ((activity.gifts != null) && (activity.gifts.size() > 0)) {
                        activity.listView.setSelection(activity.adapterItems
                                .size() - activity.gifts.size() - 1);
                    }
                    if ((activity.progressLayout.getVisibility() == View.VISIBLE)
                            && (activity.gifts != null) && (activity.gifts.size() > 0))
                        activity.progressLayout.setVisibility(View.GONE);
                } else if (activity.pullList.refreshMode == 0) {
                    // In refreshMode 0, a null gifts list is treated as a failed request and shows
                    // the error image with the network tip text.
                    if (activity.gifts == null) {
                        activity.progressLayout.setVisibility(View.GONE);
                        activity.emptyImage.setVisibility(View.VISIBLE);
                        this.activity.tipsText.setText("小哥网络不给力啊，请点击重试！");
                        this.activity.emptyLayout.setVisibility(View.VISIBLE);
                        break;
                    } else if (activity.adapterItems.size() > 0) {
                        activity.progressLayout.setVisibility(View.GONE);
                        break;
                    }
                    // Otherwise the load succeeded but nothing is shown, so the empty layout shows
                    // the no-data text without the image.
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.emptyImage.setVisibility(View.GONE);
                    this.activity.tipsText.setText("暂无数据");
                    this.activity.emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}

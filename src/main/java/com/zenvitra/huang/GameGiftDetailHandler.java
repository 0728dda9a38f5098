/*
 * Receives message 2 from GameGiftDetailThread on the UI thread and shows the gift's intro and
 * usage text in the tapped row. The thread stores introText and methodText on the activity before
 * sending. This handler splits each text on "###" and rejoins the pieces with newlines, so "a###b"
 * shows as two lines. Other message codes are ignored.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.app.R;

/**
 * Toggles the expanded detail area of the gift row at selectedPosition.
 */
final class GameGiftDetailHandler extends Handler {
    final GameGiftActivity activity;

    GameGiftDetailHandler(GameGiftActivity giftActivity) {
        activity = giftActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2 :
                // Both texts are read from the activity fields, not from the message, so they must
                // be set before the message is sent.
                String[] intros = activity.introText.split("###");
                String[] methods = activity.methodText.split("###");
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < intros.length; i++)
                    if (i == intros.length - 1) {
                        stringBuffer.append(intros[i]);
                    } else {
                        stringBuffer.append(intros[i]).append("\n");
                    }
                StringBuffer stringBuffer1 = new StringBuffer();
                for (int j = 0; j < methods.length; j++)
                    if (j == methods.length - 1) {
                        stringBuffer1.append(methods[j]);
                    } else {
                        stringBuffer1.append(methods[j]).append("\n");
                    }
                // The child index is relative to the first visible row: selectedPosition 7 with
                // first visible position 5 gives child 2.
                LinearLayout contentLayout = (LinearLayout) activity.giftList
                        .getChildAt(activity.selectedPosition - activity.giftList.getFirstVisiblePosition())
                        .findViewById(R.id.content);
                TextView contentView = (TextView) contentLayout
                        .findViewById(R.id.giftContent);
                TextView methodView = (TextView) contentLayout
                        .findViewById(R.id.useMethod);
                // Text is written only when expanding, so collapsing just hides the area, and a
                // second tap on the same row closes it.
                if (contentLayout.getVisibility() == View.GONE) {
                    contentLayout.setVisibility(View.VISIBLE);
                    contentView.setText(stringBuffer.toString());
                    methodView.setText(stringBuffer1.toString());
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
            default :
                return;
        }
    }
}

/*
 * Reacts to the outcome of a password check on ExchangeActivity. It always dismisses any open
 * password dialog first. What 0 and what 2 each show a toast, while what 1 disables the exchange
 * button and starts ExchangeRequestRunnable on a new thread.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ExchangeHandler extends Handler {
    final ExchangeActivity exchangeActivity;

    ExchangeHandler(ExchangeActivity exchangeactivity) {
        exchangeActivity = exchangeactivity;
    }

    public final void handleMessage(Message message) {
        if (exchangeActivity.passwordDialog != null) {
            exchangeActivity.passwordDialog.dismiss();
        }
        switch (message.what) {
        case 0:
            Toast.makeText(exchangeActivity, "\u5151\u6362\u5931\u8D25", Toast.LENGTH_SHORT).show();
            return;

        case 2:
            Toast.makeText(exchangeActivity, "\u5BC6\u7801\u9519\u8BEF", Toast.LENGTH_SHORT).show();
            return;

        case 1:
            // The button is disabled before the thread starts so a second tap cannot launch a
            // parallel request.
            exchangeActivity.exchangeButton.setEnabled(false);
            (new Thread(new ExchangeRequestRunnable(this))).start();
            break;
        }
    }
}

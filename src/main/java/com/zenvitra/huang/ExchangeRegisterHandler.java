/*
 * Applies a registration reply on ExchangeActivity. On status "1" it copies the phone and nickname
 * into UrlConfig.userInfo, sets the login flag and alreadyRegistered, fills the number field and
 * closes the register dialog.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;

final class ExchangeRegisterHandler extends Handler {
    final ExchangeActivity exchangeActivity;

    ExchangeRegisterHandler(ExchangeActivity exchangeactivity) {
        exchangeActivity = exchangeactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            try {
                // {reply, nickname, phone}, from RegisterClickListener
                String[] reply = (String[]) message.obj;
                // Any other status only shows a toast and leaves the register dialog open for
                // another attempt.
                if (reply[0].equals("1")) {
                    exchangeActivity.numberInput.setText(reply[2]);
                    UrlConfig.userInfo.phone = reply[2];
                    UrlConfig.userInfo.nickname = reply[1];
                    // The global login flag is set together with userInfo, so other screens see a
                    // logged-in user from here on.
                    UrlConfig.loginFlag = true;
                    exchangeActivity.alreadyRegistered = true;
                    exchangeActivity.registerDialog.dismiss();
                    Toast.makeText(exchangeActivity, "\u6CE8\u518C\u6210\u529F", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(exchangeActivity, "\u6CE8\u518C\u5931\u8D25", Toast.LENGTH_LONG).show();
                }
            } catch (Exception exception) {
                // A null or too-short array, or a null dialog, lands here and is only printed.
                exception.printStackTrace();
            }
            break;
        }
    }
}

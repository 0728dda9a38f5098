/*
 * Updates ExchangeActivity on its handler thread for two kinds of message. What 2 rebuilds feeList
 * from feeItems, with one inflated row and one divider image per record. What 1 parses an exchange
 * reply of the form status#value, re-enables the exchange button and, on status "1", stores the
 * value as the user's fee.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;

import java.util.Map;

final class ExchangeResultHandler2 extends Handler {
    final ExchangeActivity exchangeActivity;

    ExchangeResultHandler2(ExchangeActivity exchangeactivity) {
        exchangeActivity = exchangeactivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 2:
            // Clearing first makes each what 2 message replace the list rather than append to it;
            // an empty feeItems leaves the list blank.
            exchangeActivity.feeList.removeAllViews();
            System.out.println("array size:" + exchangeActivity.feeItems.size());
            for (int i = 0; i < exchangeActivity.feeItems.size(); i++) {
                // Each record is a map with "time", "phone", "status" and "money" entries, shown
                // in the serverName, serverState, openTime and jin views of the serverlistitem row
                // layout.
                LinearLayout linearlayout = (LinearLayout)exchangeActivity.getLayoutInflater().inflate(R.layout.serverlistitem, null);
                TextView timeView = (TextView)linearlayout.findViewById(R.id.serverName);
                TextView phoneView = (TextView)linearlayout.findViewById(R.id.serverState);
                TextView statusView = (TextView)linearlayout.findViewById(R.id.openTime);
                TextView moneyView = (TextView)linearlayout.findViewById(R.id.jin);
                timeView.setText((CharSequence)((Map)exchangeActivity.feeItems.get(i)).get("time"));
                phoneView.setText((CharSequence)((Map)exchangeActivity.feeItems.get(i)).get("phone"));
                statusView.setText((CharSequence)((Map)exchangeActivity.feeItems.get(i)).get("status"));
                moneyView.setText((CharSequence)((Map)exchangeActivity.feeItems.get(i)).get("money"));
                ImageView imageview = new ImageView(exchangeActivity);
                imageview.setBackgroundResource(R.drawable.lineh);
                exchangeActivity.feeList.addView(linearlayout);
                // A divider follows every row, including the last, so n records produce 2n
                // children.
                exchangeActivity.feeList.addView(imageview);
            }

            break;

        case 1:
            // Re-enabled for every reply, whatever its status.
            exchangeActivity.exchangeButton.setEnabled(true);
            String result = (String)message.obj;
            System.out.println("exchange result:" + result);
            String parts[] = result.split("#");
            // Only a reply with exactly two fields is interpreted. "1#50" stores "50" into
            // userInfo.fee, and "0#..." shows the status-0 toast. Two fields with any other status
            // show nothing. String.split drops trailing empty fields, so "1#" has one part and,
            // like text with no '#' or with extra separators, gets the generic error toast.
            if (parts.length == 2) {
                if (parts[0].equals("0")) {
                    Toast.makeText(exchangeActivity, "\u91D1\u989D\u4E0D\u8DB3!", Toast.LENGTH_SHORT).show();
                } else if (parts[0].equals("1")) {
                    Toast.makeText(exchangeActivity, "\u5145\u503C\u6210\u529F!", Toast.LENGTH_SHORT).show();
                    UrlConfig.userInfo.fee = parts[1];
                }
            } else {
                Toast.makeText(exchangeActivity, "\u51FA\u73B0\u672A\u77E5\u9519\u8BEF!", Toast.LENGTH_LONG).show();
            }
            break;
        }
    }
}

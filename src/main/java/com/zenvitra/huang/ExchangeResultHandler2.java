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
        case 2: // '\002'
            exchangeActivity.feeList.removeAllViews();
            System.out.println((new StringBuilder("array size:")).append(exchangeActivity.feeItems.size()).toString());
            for (int i = 0; i < exchangeActivity.feeItems.size(); i++) {
                LinearLayout linearlayout = (LinearLayout)exchangeActivity.getLayoutInflater().inflate(R.layout.serverlistitem, null);
                TextView textview = (TextView)linearlayout.findViewById(R.id.serverName);
                TextView textview1 = (TextView)linearlayout.findViewById(R.id.serverState);
                TextView textview2 = (TextView)linearlayout.findViewById(R.id.openTime);
                TextView textview3 = (TextView)linearlayout.findViewById(R.id.jin);
                textview.setText((CharSequence)((Map)exchangeActivity.feeItems.get(i)).get("time"));
                textview1.setText((CharSequence)((Map)exchangeActivity.feeItems.get(i)).get("phone"));
                textview2.setText((CharSequence)((Map)exchangeActivity.feeItems.get(i)).get("status"));
                textview3.setText((CharSequence)((Map)exchangeActivity.feeItems.get(i)).get("money"));
                ImageView imageview = new ImageView(exchangeActivity);
                imageview.setBackgroundResource(R.drawable.lineh);
                exchangeActivity.feeList.addView(linearlayout);
                exchangeActivity.feeList.addView(imageview);
            }

            break;

        case 1: // '\001'
            exchangeActivity.exchangeButton.setEnabled(true);
            String s = (String)message.obj;
            System.out.println((new StringBuilder("exchange result:")).append(s).toString());
            String as[] = s.split("#");
            if (as.length == 2) {
                if (as[0].equals("0")) {
                    Toast.makeText(exchangeActivity, "\u91D1\u989D\u4E0D\u8DB3!", 0).show();
                } else if (as[0].equals("1")) {
                    Toast.makeText(exchangeActivity, "\u5145\u503C\u6210\u529F!", 0).show();
                    UrlConfig.userInfo.fee = as[1];
                }
            } else {
                Toast.makeText(exchangeActivity, "\u51FA\u73B0\u672A\u77E5\u9519\u8BEF!", 1).show();
            }
            break;
        }
    }
}

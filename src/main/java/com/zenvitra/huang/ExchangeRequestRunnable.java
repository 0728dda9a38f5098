/*
 * Sends a phone-fee exchange request from a background thread and passes the raw reply to
 * ExchangeActivity.updateHandler as what 1. The posted form holds the device id, phone number, fee
 * and an MD5 key, all read from the activity at run time. After the reply is handed on, a first
 * '#'-separated field other than "0" triggers loadExchangeRecords.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.util.HashMap;
import java.util.Map;

final class ExchangeRequestRunnable implements Runnable {
    final ExchangeHandler exchangeHandler;

    ExchangeRequestRunnable(ExchangeHandler exchangehandler) {
        exchangeHandler = exchangehandler;
    }

    public final void run() {
        String url = UrlConfig.phoneFeeUrl;
        // The key is the MD5 hex of deviceId, phone, selectedFee and apiSecret concatenated in
        // exactly that order with no separators; the same phone and fee values are sent as form
        // fields.
        String key = Tool.md5Hex(UrlConfig.deviceId + exchangeHandler.exchangeActivity.numberInput.getText().toString()
                + exchangeHandler.exchangeActivity.selectedFee + UrlConfig.apiSecret);
        Map map = new HashMap();
        map.put("mac", UrlConfig.deviceId);
        map.put("phone", exchangeHandler.exchangeActivity.numberInput.getText().toString());
        map.put("fee", (new StringBuilder()).append(exchangeHandler.exchangeActivity.selectedFee).toString());
        map.put("key", key);
        try {
            String result = Tool.streamToString(Tool.postForm(url, map, "UTF-8"));
            Message message = new Message();
            message.what = 1;
            message.obj = result;
            // The reply is handed to the UI handler before it is parsed here, so the UI sees every
            // reply, failures included.
            exchangeHandler.exchangeActivity.updateHandler.sendMessage(message);
            System.out.println("phone result:" + result);
            String parts[] = result.split("#");
            if (!parts[0].equals("0")) {
                // loadExchangeRecords is called on this background thread.
                exchangeHandler.exchangeActivity.loadExchangeRecords();
            }
            return;
        } catch (Exception exception) {
            // On a network or read failure no message is sent, so the UI receives nothing for this
            // request.
            exception.printStackTrace();
        }
    }
}

/*
 * Builds the GET URL from taskUrl followed by deviceId and puts the reply body in message.obj. Any
 * failure puts "0" there instead, which HuangMessageHandler treats as an error, along with null
 * and the empty string. message.what is left at 0.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

/**
 * Fetches task data for deviceId and always sends exactly one message to fragment.handler.
 */
final class HuangAcDataThread extends Thread {
    final HuangAcFragment fragment;

    HuangAcDataThread(HuangAcFragment huangAcFragment) {
        fragment = huangAcFragment;
    }

    @Override
    public final void run() {
        Message message = new Message();
        try {
            String reply = Tool.streamToString(Tool.openGetStream(UrlConfig.taskUrl + UrlConfig.deviceId));
            message.obj = reply;
            System.out.println("action:" + reply);
        } catch (Exception e) {
            e.printStackTrace();
            message.obj = "0";
        }
        fragment.handler.sendMessage(message);
    }
}

package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 挖一挖信息请求
 *
 */
 final class ShakeRequestTask implements Runnable {
    final TheActivity activity;

    ShakeRequestTask(TheActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        String url = UrlConfig.shakeTimeUrl;
        // The key is the MD5 hex of deviceId followed by apiSecret; the same deviceId also goes out as
        // "mac".
        String key = Tool.md5Hex(UrlConfig.deviceId + UrlConfig.apiSecret);

        Map<String, String> params = new HashMap<String, String>();
        params.put("mac", UrlConfig.deviceId);
        params.put("key", key);
        String results = Tool.streamToString(Tool.postForm(url, params, "UTF-8"));
        System.out.println("shake result:"+results);
        
        // Message 2 is sent with whatever was read, with no network check first.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = results;
        activity.handler.sendMessage(msg);
    }

}

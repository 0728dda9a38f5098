package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the sign request off the UI thread. The reply goes to newsHandler as what 2.
 */
final class SignRequestTask implements Runnable {
    final SignTouchListener owner;

    SignRequestTask(SignTouchListener signTouchListener) {
        owner = signTouchListener;
    }

    @Override
    public final void run() {
        try {
            String signUrl = UrlConfig.signUrl;
            // The key is Tool.md5Hex of deviceId concatenated with apiSecret.
            String key = Tool.md5Hex(UrlConfig.deviceId + UrlConfig.apiSecret);
            Map<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("mac", UrlConfig.deviceId);
            hashMap.put("key", key);
            String score = Tool.streamToString(Tool.postForm(signUrl, hashMap, "UTF-8"));
            // Any reply, "0" (failed) included, goes to newsHandler; a null reply or an exception
            // sends no message.
            if (score != null) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = score;
                owner.fragment.newsHandler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
    }
}

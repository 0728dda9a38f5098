/*
 * Background sign-in request. It posts deviceId and a key to UrlConfig.signUrl as a UTF-8 form and
 * forwards the reply to ShakeAcActivity's handler as message 1.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.util.HashMap;
import java.util.Map;

final class SignRunnable implements Runnable {
    
    final SignClickListener owner;
    
    SignRunnable(SignClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            String url = UrlConfig.signUrl;
            // The key is the MD5 hex of deviceId followed by apiSecret. It is sent with deviceId under
            // "mac".
            String key = Tool.md5Hex(UrlConfig.deviceId + UrlConfig.apiSecret);
            Map<String, String> m = new HashMap<String, String>();
            m.put("mac", UrlConfig.deviceId);
            m.put("key", key);
            String result = Tool.streamToString(Tool.postForm(url, m, "UTF-8"));
            // A null or "0" reply sends no message to the handler. Any exception is only logged.
            if (result != null && !result.equals("0")) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                this.owner.activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Logger.log("HuangAc......sign......err");
        }
    }
}

/*
 * Submits feedback from a background thread with a GET request and reports to ContactUs.handler.
 * It sends what 1 with the server reply, or what 2 when the content is null or empty.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.net.URLEncoder;

final class SubmitFeedbackRunnable implements Runnable {
    final ContactUs contactUs;
    private final String content;
    private final String phone;

    SubmitFeedbackRunnable(ContactUs contactUs, String content, String phone) {
        this.contactUs = contactUs;
        this.content = content;
        this.phone = phone;
    }

    public final void run() {
        if (content != null && content.length() > 0) {
            try {
                // The content is URL-encoded as gb2312 and appended directly after feedbackUrl,
                // while the phone is appended without encoding.
                String reply = Tool.streamToString(Tool.openGetStream(UrlConfig.feedbackUrl + URLEncoder.encode(content, "gb2312")
                        + "&phone=" + phone));
                Message message = new Message();
                message.what = 1;
                message.obj = reply;
                contactUs.handler.sendMessage(message);
                return;
            } catch (Exception exception) {
                // On failure only a log entry is written and no message is sent, so
                // ContactUsHandler's button re-enabling does not run for this attempt.
                Logger.log("ContactUs....err..." + exception.toString());
            }
        } else {
            contactUs.handler.sendEmptyMessage(2);
        }
    }
}

/*
 * Runs on its looper's thread and turns feedback-submission outcomes into toasts on ContactUs.
 * What 2 means the content was empty, and what 1 carries the server reply string.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ContactUsHandler extends Handler {
    final ContactUs contactUs;

    ContactUsHandler(ContactUs contactus) {
        contactUs = contactus;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 2:
            Toast.makeText(contactUs, "\u53CD\u9988\u5185\u5BB9\u4E0D\u80FD\u4E3A\u7A7A", Toast.LENGTH_LONG).show();
            // Re-enables the submit button so the user can try again.
            contactUs.submitButton.setEnabled(true);
            return;

        case 1:
            // Only a reply equal to exactly "1" closes the screen; any other text, including
            // surrounding whitespace, is treated as a failure and the button is re-enabled.
            if (((String) message.obj).equals("1")) {
                Toast.makeText(contactUs, "\u63D0\u4EA4\u6210\u529F!", Toast.LENGTH_LONG).show();
                contactUs.finish();
                return;
            } else {
                Toast.makeText(contactUs, "\u63D0\u4EA4\u5931\u8D25\uFF0C\u8BF7\u7A0D\u5019\u518D\u8BD5!", Toast.LENGTH_LONG).show();
                contactUs.submitButton.setEnabled(true);
                return;
            }
        }
    }
}

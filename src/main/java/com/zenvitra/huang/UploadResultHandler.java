/*
 * Turns the message from UploadThread into feedback. On success it shows a toast, sets RESULT_OK
 * and finishes the screen. On failure it shows a toast and hides messageLayout so the user can try
 * again.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * 上传结果处理
 *
 */
final class UploadResultHandler extends Handler {

    final UploadClickListener owner;

    UploadResultHandler(UploadClickListener uploadClickListener) {
        this.owner = uploadClickListener;
    }

    @Override
    public void handleMessage(Message msg) {
        // UploadThread puts uploadMultipart's return value in what, or -1 on an exception. Any
        // positive value counts as success, and 0 or a negative value counts as failure.
        if (msg.what > 0) {
            Toast.makeText(owner.activity, "上传成功", Toast.LENGTH_SHORT).show();
            // tells the photo wall that started this screen to reload its newest photos
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        } else {
            Toast.makeText(owner.activity, "上传失败", Toast.LENGTH_SHORT).show();
            owner.activity.messageLayout.setVisibility(View.GONE);
        }
    }

}

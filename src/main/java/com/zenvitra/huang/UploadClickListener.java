/*
 * Starts the upload when the upload button is clicked. It hides the keyboard, requires an image,
 * shows messageLayout and runs UploadThread with the field's text. UploadResultHandler then
 * receives the result on the UI thread.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

/**
 * 上传按钮点击事件
 *
 */
final class UploadClickListener implements View.OnClickListener {
    final UploadimageActivity activity;

    UploadClickListener(UploadimageActivity uploadimageActivity) {
        this.activity = uploadimageActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        String text = activity.contentEdit.getText().toString();
        // An empty text is allowed, but an upload without imageFile set stops here with a toast.
        if (activity.imageFile == null) {
            Toast.makeText(activity, "上传必须有图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stays visible while the upload runs; UploadResultHandler hides it again only on failure.
        activity.messageLayout.setVisibility(View.VISIBLE);
        // Created here on the UI thread, so the thread's result message is handled there.
        Handler handler = new UploadResultHandler(this);
        (new UploadThread(this, text, handler)).start();
    }
}

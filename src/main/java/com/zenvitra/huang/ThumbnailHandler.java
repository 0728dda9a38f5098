/*
 * Shows the preview bitmap that ImageLoadThread sends and makes the thumbnail view visible.
 */
package com.zenvitra.huang;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 设置缩略图
 *
 */
final class ThumbnailHandler extends Handler {
final UploadimageActivity activity;

ThumbnailHandler(UploadimageActivity uploadimageActivity) {
    this.activity = uploadimageActivity;
}

@Override
public void handleMessage(Message msg) {
    // Only message 1 with a bitmap is shown; other messages are ignored.
    if ((msg.what == 1) && (msg.obj != null)) {
        activity.thumbView.setImageBitmap((Bitmap) msg.obj);
        activity.thumbView.setVisibility(View.VISIBLE);
    }
}

}

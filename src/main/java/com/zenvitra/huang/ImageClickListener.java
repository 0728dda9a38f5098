package com.zenvitra.huang;

import android.view.View;

/**
 * 图片点击事件
 *
 */
final class ImageClickListener implements View.OnClickListener {
    final UploadimageActivity activity;

    ImageClickListener(UploadimageActivity uploadimageActivity) {
        this.activity = uploadimageActivity;
    }

    @Override
    public final void onClick(View v) {
        // A click opens the image preview; all the work is in previewImage.
        activity.previewImage();
    }
}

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
        // A click on the text field brings up the keyboard; the work is in showKeyboard.
        UploadimageActivity.showKeyboard(activity);
    }
}

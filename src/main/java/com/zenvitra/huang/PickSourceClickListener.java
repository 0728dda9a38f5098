/*
 * Hides the soft keyboard and asks the activity to show the album-or-camera choice.
 */
package com.zenvitra.huang;

import android.view.View;

/**
 * 图片来源选择
 *
 */
final class PickSourceClickListener implements View.OnClickListener {
    final UploadimageActivity activity;

    PickSourceClickListener(UploadimageActivity uploadimageActivity) {
        this.activity = uploadimageActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The order matters: PickImageDialogListener reads index 0 as the album and index 1 as the
        // camera.
        String[] sources = new String[] { "相册", "拍照" };
        activity.showChoiceDialog(sources);
    }
}

/*
 * Handles a long press on the thumbnail by opening a dialog that asks whether to delete the image.
 * ConfirmDeleteListener hides the thumbnail and clears imageFile through this listener's activity
 * field. CancelDeleteListener only closes the dialog.
 */
package com.zenvitra.huang;

import android.app.AlertDialog;
import android.view.View;

/**
 * 删除缩略图监听类
 *
 */
 final class DeleteImageLongClickListener implements View.OnLongClickListener {
    final UploadimageActivity activity;

    DeleteImageLongClickListener(UploadimageActivity uploadimageActivity) {
        this.activity = uploadimageActivity;
    }

    @Override
    public final boolean onLongClick(final View v) {
        AlertDialog dialog = new AlertDialog.Builder(v.getContext())
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setTitle("删除图片")
                                            .setPositiveButton("确定", new ConfirmDeleteListener(this))
                                            .setNegativeButton("取消", new CancelDeleteListener(this))

        .create();
        dialog.show();
        // Returning true consumes the long press, so no ordinary click on the same view follows
        // it.
        return true;
    }
}

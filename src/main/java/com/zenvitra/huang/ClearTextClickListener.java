/*
 * Handles a click on the clear button by asking for confirmation in a two-button dialog. The
 * confirm and cancel listeners both get this listener, and ConfirmClearListener reaches the
 * activity's fields through its activity field.
 */
package com.zenvitra.huang;

import android.app.AlertDialog;
import android.view.View;

/**
 * 清除上传的内容
 *
 */
 final class ClearTextClickListener implements View.OnClickListener {
     final UploadimageActivity activity;

     ClearTextClickListener(UploadimageActivity uploadimageActivity) {
         this.activity = uploadimageActivity;
     }

     @Override
     public final void onClick(View v) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);

         builder.setTitle("清除所有文字");
         // ConfirmClearListener empties contentEdit through owner.activity, so this listener's
         // activity field must stay set.
         builder.setPositiveButton("确定", new ConfirmClearListener(this));
         builder.setNegativeButton("取消", new CancelClearListener(this));
         builder.show();
     }
}

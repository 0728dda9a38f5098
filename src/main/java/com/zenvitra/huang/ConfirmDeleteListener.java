package com.zenvitra.huang;

import android.content.DialogInterface;
import android.view.View;

/**
 * 确认删除监听类
 *
 */
 final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
     final DeleteImageLongClickListener owner;

     ConfirmDeleteListener(DeleteImageLongClickListener deleteImageListener) {
         this.owner = deleteImageListener;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which) {
         // Confirm: hides the thumbnail view and drops the image from the upload, then closes
         // the dialog.
         owner.activity.thumbView.setVisibility(View.GONE);
         owner.activity.imageFile = null;
         dialog.dismiss();
     }

 }

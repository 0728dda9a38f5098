/*
 * Dismisses the delete-image confirmation dialog and keeps the image; onClick never reads the
 * stored owner.
 */
package com.zenvitra.huang;

import android.content.DialogInterface;

/**
 * 取消删除监听类
 *
 */
 final class CancelDeleteListener implements DialogInterface.OnClickListener {
     final DeleteImageLongClickListener owner;

     CancelDeleteListener(DeleteImageLongClickListener deleteImageListener) {
         this.owner = deleteImageListener;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
     }

 }

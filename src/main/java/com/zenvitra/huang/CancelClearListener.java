/*
 * Dismisses the clear-text confirmation dialog and leaves the text untouched; onClick never reads
 * the stored owner.
 */
package com.zenvitra.huang;

import android.content.DialogInterface;

/**
 * 取消清除监听类
 *
 */
 final class CancelClearListener implements DialogInterface.OnClickListener {
     final ClearTextClickListener owner;

     CancelClearListener(ClearTextClickListener clearTextClickListener) {
         this.owner = clearTextClickListener;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
     }

 }

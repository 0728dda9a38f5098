/*
 * Runs when the clear dialog is confirmed: it closes the dialog, then empties the text field and
 * resets the counter.
 */
package com.zenvitra.huang;

import android.content.DialogInterface;

/**
 * 确认清除监听类
 *
 */
 final class ConfirmClearListener implements DialogInterface.OnClickListener {
     final ClearTextClickListener owner;

     ConfirmClearListener(ClearTextClickListener clearTextClickListener) {
         this.owner = clearTextClickListener;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
         owner.activity.contentEdit.setText("");
         // Sets the counter straight to the full 140, which matches an empty field.
         owner.activity.wordsCountView.setText("140");
     }

 }

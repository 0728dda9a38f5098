/*
 * Handles the confirm button of an UpdateChecker dialog. It records the confirmation on the owner,
 * then either runs the owner's next step or reports completion through the owner's DoneCallback.
 */
package com.zenvitra.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {  
    /** 
     *<p>所属外部类对象 </p> 内部类访问外部类成员需要对象引用
     */  
    private final UpdateChecker  owner;

    /**
     * @param parent 传入所属的外部类对象
     */
    ConfirmClickListener(final UpdateChecker parent) {
        owner = parent;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // 按了确定按钮以后
        owner.confirmed = true;
        if (owner.hasNext) {
            owner.runNext();
        } else {
            DoneCallback callback = owner.doneCallback;
            // Reached only when no next step is pending, and doneCallback must then be non-null or
            // this throws NullPointerException.
            callback.onFinished();
        }
    }
}

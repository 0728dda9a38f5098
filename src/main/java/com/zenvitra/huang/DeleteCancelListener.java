/*
 * Listener that DownloadItemLongClickListener attaches to one button of its delete dialog;
 * pressing it leaves the item, its file and its database row untouched.
 */
package com.zenvitra.huang;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DownloadItemLongClickListener itemLongClickListener;

    DeleteCancelListener(DownloadItemLongClickListener downloaditemlongclicklistener) {
        itemLongClickListener = downloaditemlongclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}

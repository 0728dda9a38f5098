/*
 * Shows a confirmation dialog when a download row is long-pressed, wiring its two buttons to
 * DeleteCancelListener and DeleteConfirmListener with the pressed position.
 */
package com.zenvitra.huang;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class DownloadItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final DownLoadActivity downloadActivity;

    DownloadItemLongClickListener(DownLoadActivity downloadactivity) {
        downloadActivity = downloadactivity;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        AlertDialog alertdialog = (new android.app.AlertDialog.Builder(downloadActivity)).setTitle("\u63d0\u793a").setMessage("\u662f\u5426\u5220\u9664\uff1f")
                .setPositiveButton("\u53d6\u6d88", new DeleteCancelListener(this)).setNegativeButton("\u786e\u5b9a", new DeleteConfirmListener(this, i)).create();
        alertdialog.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}

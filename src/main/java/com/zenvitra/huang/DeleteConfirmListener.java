/*
 * Carries out a deletion confirmed in the dialog built by DownloadItemLongClickListener. It
 * removes the APK file, the database row, the list entry and the download task for the chosen
 * item, then refreshes the adapter.
 */
package com.zenvitra.huang;

import android.content.DialogInterface;

import com.zenvitra.config.AppInfo;
import com.zenvitra.config.UrlConfig;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadItemLongClickListener itemLongClickListener;
    /**
     * Row index captured at long-press time; it must still match downloadItems when the button is
     * pressed.
     */
    private final int position;

    DeleteConfirmListener(DownloadItemLongClickListener downloaditemlongclicklistener, int i) {
        itemLongClickListener = downloaditemlongclicklistener;
        position = i;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        String gameId = ((AppInfo)itemLongClickListener.downloadActivity.downloadItems.get(position)).id;
        // The path is storageDir + "download" + separator + id + "_" + version + ".apk", so id 42
        // with version 3 gives download/42_3.apk under storageDir. DownloadItemClickListener
        // builds the same path.
        String apkPath = UrlConfig.storageDir + "download" + File.separator + gameId + "_" + ((AppInfo)
                itemLongClickListener.downloadActivity.downloadItems.get(position)).version + ".apk";
        File file = new File(apkPath);
        if (file.exists()) {
            file.delete();
        }
        itemLongClickListener.downloadActivity.databaseHelper.deleteDownload(gameId);
        // The id was read before this removal, because removing first would shift the next item
        // into this position.
        itemLongClickListener.downloadActivity.downloadItems.remove(position);
        // Integer.valueOf throws if the id is not numeric, and by then the file, row and list
        // entry are already gone.
        itemLongClickListener.downloadActivity.adapter.downloadManager.removeTask(Integer.valueOf(gameId).intValue());
        itemLongClickListener.downloadActivity.adapter.notifyDataSetChanged();
    }
}

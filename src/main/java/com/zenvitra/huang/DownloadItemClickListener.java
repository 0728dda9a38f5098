/*
 * Opens the system package installer for a tapped download row. It does so only when the row's APK
 * exists on disk and its length equals the size DatabaseHelper records for that game, so a partial
 * file is never offered for install.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zenvitra.config.AppInfo;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.DatabaseHelper;

import java.io.File;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownLoadActivity downloadActivity;

    DownloadItemClickListener(DownLoadActivity downloadactivity) {
        downloadActivity = downloadactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        try {
            String gameId = ((AppInfo)downloadActivity.downloadItems.get(i)).id;
            // Same path scheme as DeleteConfirmListener: storageDir, "download", then
            // id_version.apk.
            String apkPath = UrlConfig.storageDir + "download" + File.separator + gameId + "_" + ((AppInfo)
                    downloadActivity.downloadItems.get(i)).version + ".apk";
            File file = new File(apkPath);
            // A new DatabaseHelper is created on each tap for the size lookup; a missing file or a
            // size mismatch makes the tap do nothing.
            if (file.exists() && file.length() == (new DatabaseHelper()).getGameSize(((AppInfo)downloadActivity.downloadItems.get(i)).id)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
                downloadActivity.startActivity(intent);
            }
        } catch (Exception exception) {
            // Any failure, such as a bad index or an error from the lookup or startActivity, is
            // only printed, and the tap is ignored.
            exception.printStackTrace();
        }
    }
}

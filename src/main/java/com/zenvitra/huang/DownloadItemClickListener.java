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
            String s = ((AppInfo)downloadActivity.downloadItems.get(i)).id;
            String s1 = (new StringBuilder(String.valueOf(UrlConfig.storageDir))).append("download").append(File.separator).append(s).append("_").append(((AppInfo)
                    downloadActivity.downloadItems.get(i)).version).append(".apk").toString();
            File file = new File(s1);
            if (file.exists() && file.length() == (new DatabaseHelper()).getGameSize(((AppInfo)downloadActivity.downloadItems.get(i)).id)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse((new StringBuilder("file://")).append(s1).toString()), "application/vnd.android.package-archive");
                downloadActivity.startActivity(intent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

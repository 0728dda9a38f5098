/*
 * Handles a tap on a download row's state icon and picks one of three actions for the AppInfo at
 * the stored position. A file whose length equals the size recorded by DatabaseHelper goes to the
 * package installer. An id already in the manager's activeTasks is removed. Otherwise a new
 * DownloadTask is filled from the AppInfo and started.
 */
package com.zenvitra.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvitra.config.AppInfo;
import com.zenvitra.config.DownloadTask;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.DatabaseHelper;
import com.zenvitra.util.Logger;

import java.io.File;

final class DownloadClickListener implements View.OnClickListener{
	final DownloadAdapter adapter;
	private final int position;
	private final DownloadViewHolder holder;

	DownloadClickListener(DownloadAdapter adapter,int position,DownloadViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	public final void onClick(View v) {
		Logger.log("download click");
		try {
			String apkPath = UrlConfig.storageDir+"download"+File.separator+((AppInfo)this.adapter.downloads.get(position)).id+"_"+((AppInfo)this.adapter.downloads.get(position)).version+".apk";
			File apkFile = new File(apkPath);
				// Only an exact length match counts as complete, so a partial file falls through
				// to the remove or start branches.
				if (apkFile.exists() && apkFile.length() == new DatabaseHelper().getGameSize(((AppInfo)this.adapter.downloads.get(position)).id)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
					this.adapter.context.startActivity(intent);
				}else if (this.adapter.downloadManager.activeTasks.containsKey(Integer.valueOf(((AppInfo)this.adapter.downloads.get(position)).id))) {
					// 正在下载: 暂停 (the downloader stops and sends 7, "开始下载"; the next tap resumes with Range)
					this.adapter.downloadManager.removeTask(Integer.parseInt(((AppInfo)this.adapter.downloads.get(position)).id));
				}else {
					// This text stays until a later state message from DownloadHandler replaces
					// it.
					holder.stateView.setText("正在连接");
					DownloadTask task = new DownloadTask();
					// Integer.parseInt throws on a non-numeric id, and the catch below then drops
					// the tap.
					task.downloadId = Integer.parseInt(((AppInfo)this.adapter.downloads.get(position)).id);
					task.apkUrl = ((AppInfo)this.adapter.downloads.get(position)).apkUrl;
					Logger.log("apkUrl = " + task.apkUrl);
					task.gameName = ((AppInfo)this.adapter.downloads.get(position)).name;
					task.fileVersion = ((AppInfo)this.adapter.downloads.get(position)).version;
					task.md5 = ((AppInfo)this.adapter.downloads.get(position)).md5;
					this.adapter.downloadManager.startDownload(task);
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

/*
 * Runs on the looper of the thread that built AppUpdater and turns numeric messages from the
 * worker threads into UI work: progress updates, toasts for storage problems, the update dialog,
 * the start of the download and the final install. On completion it takes the APK from external
 * storage or from private files, depending on storageReady. It opens the installer only after
 * checking that the archive carries the same signatures as the running app.
 */
package com.zenvitra.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

final class UpdateHandler extends Handler {
    
    final AppUpdater updater;
    private final Activity activity;
	
	UpdateHandler(AppUpdater updater, Activity activity) {
		super();
		this.updater = updater;
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		
		switch (message.what) {
		
		case 1:
			
			// progressDialog still exists here because message 1 only arrives during a download,
			// before message 2 clears it.
			this.updater.progressDialog.setProgress(this.updater.progressPercent);
			break;

		case 2:
			
			if (this.updater.progressDialog != null) {
				this.updater.progressDialog.dismiss();
				this.updater.progressDialog = null;
			}
			
			// storageReady holds the value CheckTask left, including its reset to false on low
			// space, so it names the place the file was written to.
			if (this.updater.storageReady) {
				
				File file = new File(AppUpdater.downloadDir, AppUpdater.apkName);
				if (!file.exists()) return;
				// A file whose signatures can't be read or don't match is deleted, so the next
				// attempt downloads from scratch.
				if (!isSignedLikeThisApp(file)) {
					file.delete();
					return;
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
		        this.updater.activity.startActivity(intent);
			} else {
				
				File internalFile = new File(this.updater.activity.getFilesDir(), AppUpdater.apkName);
				// A missing file also fails the signature check and ends here after the delete.
				if (!isSignedLikeThisApp(internalFile)) {
					internalFile.delete();
					return;
				}
				
				Intent intent = new Intent();
		        intent.setAction(Intent.ACTION_VIEW);
		        intent.setDataAndType(Uri.parse(("file://" + this.updater.activity.getFilesDir().getAbsolutePath()) + "/" + AppUpdater.apkName), "application/vnd.android.package-archive");
		        this.updater.activity.startActivity(intent);
			}
			
			// This is reached only after the installer was started; under forceUpdate the app then
			// goes through closeApp.
			if (this.updater.forceUpdate) {
				this.updater.closeApp();
			}
			break;

		case 3:
			
			Toast.makeText(this.activity, "SD卡处于不可用状态", Toast.LENGTH_LONG).show();
			break;

		case 4:
			
			Toast.makeText(this.activity, "SD卡处于USB打开状态,不可用", Toast.LENGTH_LONG).show();
			break;

		case 5:
			
			Toast.makeText(this.activity, "创建文件失败", Toast.LENGTH_LONG).show();
			break;

		case 6:
			
			Toast.makeText(this.activity, "SD卡可用空间不足", Toast.LENGTH_LONG).show();
			break;

		case 50:
			
			Logger.log("CLOSE_APP");
			Toast.makeText(this.activity, "本地版本号低于当前最低版本号,必须更新客户端", Toast.LENGTH_LONG).show();
			break;

		// Messages 100 and 101 let background threads start the download or show the update dialog
		// on this handler's thread.
		case 100:
			
			this.updater.startDownload();
			break;

		case 101:
			
			this.updater.showUpdateDialog();
			break;
			
		default:
		}
	}

	/**
	 * True only when both the archive and the installed package report signatures and the two
	 * arrays match element by element, in order; any exception, such as a missing package, gives
	 * false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = this.activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(this.activity.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

}

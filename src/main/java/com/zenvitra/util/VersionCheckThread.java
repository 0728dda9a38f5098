/*
 * Fetches the remote version text off the UI thread and decides whether to offer an update. The
 * body is split on single spaces into the latest version, the minimum version, the APK URL and a
 * message suffix. When the installed version is below the latest, it sets forceUpdate from the
 * minimum, extends apkName and updateMessage, stores apkUrl and posts 101 so the handler shows the
 * dialog. Any exception, such as a non-numeric version or a missing field, ends the thread without
 * any dialog.
 */
package com.zenvitra.util;

import com.zenvitra.config.UrlConfig;

final class VersionCheckThread extends Thread {
	
	final AppUpdater updater;

	VersionCheckThread(AppUpdater updater) {
		super();
		this.updater = updater;
	}

	@Override
	public final void run() {
		
		try {
			
			String infoData = AppUpdater.fetchRemoteVersion();
			if (null == infoData) {
				UpdateCallback callback = this.updater.callback;
			} else {
			
				// e.g. a body holding 2.1, 1.5, the URL and a note, separated by single spaces,
				// yields four fields; fewer than two fields leave the updater unchanged.
				String[] versionInfo = infoData.split(" ");
				if (versionInfo.length > 1) {

					for (int i = 0; i < 2; i++) {
						versionInfo[i] = versionInfo[i].trim();
					}
					this.updater.latestVersion = versionInfo[0];
					this.updater.minVersion = versionInfo[1];

					// A latest or minimum version of 0 offers no update: the check dialog is
					// closed and the thread ends.
					if (Float.compare(Float.valueOf(this.updater.latestVersion), 0.0F) == 0
							|| Float.compare(Float.valueOf(this.updater.minVersion), 0.0F) == 0) {

						if (this.updater.checkDialog != null) {
							this.updater.checkDialog.cancel();
							this.updater.checkDialog.dismiss();
							this.updater.checkDialog = null;
						}
						return;
					}

					// An installed version equal to or above the latest counts as up to date, e.g.
					// installed 2.1 against latest 2.1 offers nothing.
					if (versionInfo[0] != null && Float.compare(Float.valueOf(UrlConfig.appVersion),
							Float.valueOf(this.updater.latestVersion)) >= 0) {
						
						UpdateCallback callback = this.updater.callback;
					} else {
						
						this.updater.forceUpdate = this.updater.isMajorUpdate();
						
						// The static name gets the version and ".apk" appended, e.g. "sample"
						// becomes "sample2.1.apk".
						AppUpdater.apkName = AppUpdater.apkName + this.updater.latestVersion + ".apk";
						this.updater.updateMessage = this.updater.updateMessage + versionInfo[3];
						
						if (versionInfo[2] != null) {
							
							this.updater.apkUrl = versionInfo[2];
							Logger.log("apkUrl = " + this.updater.apkUrl);
							// Message 101 makes UpdateHandler call showUpdateDialog on its own
							// thread.
							this.updater.handler.sendEmptyMessage(101);
						}
					}
				} else {
					UpdateCallback callback = this.updater.callback;
				}
			}

			if (this.updater.checkDialog != null) {
				this.updater.checkDialog.cancel();
				this.updater.checkDialog.dismiss();
				this.updater.checkDialog = null;
			}
		} catch (Exception e) {
			
		}
	}

}

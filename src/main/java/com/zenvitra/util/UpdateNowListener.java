/*
 * Handles "update now" on the update dialog: it dismisses the dialog and calls showProgressDialog,
 * which starts the download thread.
 */
package com.zenvitra.util;

import android.content.DialogInterface;

/** 立即更新 */
final class UpdateNowListener implements DialogInterface.OnClickListener {
	
	final AppUpdater updater;

	UpdateNowListener(AppUpdater updater) {
		this.updater = updater;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		this.updater.showProgressDialog();
	}

}

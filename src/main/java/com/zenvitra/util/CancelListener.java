/*
 * Handles the progress dialog's cancel button: it dismisses the dialog and sets downloadCancelled,
 * which CheckTask checks after each chunk, and under forceUpdate it also calls closeApp.
 */
package com.zenvitra.util;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
	
	final AppUpdater updater;

	CancelListener(AppUpdater updater) {
		this.updater = updater;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		this.updater.progressDialog.dismiss();
		this.updater.downloadCancelled = true;
		
		if (this.updater.forceUpdate) {
			this.updater.closeApp();
		} else {
			UpdateCallback callback = this.updater.callback;
		}
	}

}

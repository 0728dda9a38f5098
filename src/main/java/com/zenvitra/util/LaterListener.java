/*
 * Handles "later" on the update dialog: it dismisses the dialog and sets userDeclined, and under
 * forceUpdate declining leads to closeApp.
 */
package com.zenvitra.util;

import android.content.DialogInterface;

final class LaterListener implements DialogInterface.OnClickListener {
	
	final AppUpdater updater;

	LaterListener(AppUpdater updater) {
		this.updater = updater;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		this.updater.userDeclined = true;
		
		if (this.updater.forceUpdate) {
			this.updater.closeApp();
		} else {
			UpdateCallback callback = this.updater.callback;
		}
	}

}

/*
 * Key listener for the update dialog that returns false for every key, so it consumes nothing and
 * the dialog's own non-cancelable setting decides what the back key does.
 */
package com.zenvitra.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	
	final AppUpdater updater;

	BackKeyListener(AppUpdater updater) {
		this.updater = updater;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		return false;
	}

}

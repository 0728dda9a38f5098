/*
 * Callback that AppUpdater.closeApp calls after it posts the forced-update toast.
 */
package com.zenvitra.util;

public interface UpdateCallback {
	
	void onUpdateFinished();
}

/*
 * Called on the main thread with the decoded image and its key.
 */
package com.zenvitra.sdk.account;

import android.graphics.drawable.BitmapDrawable;

/** An image code and the key the server keeps its code under; (null, "") when it failed. */
public interface VCodeCallback {
	void onGetVCodeResult(BitmapDrawable img, String key);
}

/*
 * Callback that UploadTask invokes once an upload reports success.
 */
package com.zenvitra.util;

public interface UploadListener {
	void onUploadSuccess();
}

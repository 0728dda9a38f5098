/*
 * Gets a keep-alive reply's error code, message and server time.
 */
package com.zenvitra.sdk.account;

public interface KeepAliveCallback {
	void onKeepAliveResult(String errCode, String errMsg, String serverTime);
}

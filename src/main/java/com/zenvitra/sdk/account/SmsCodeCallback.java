/*
 * Gets an SMS-code reply's error code, message, key and remaining sends.
 */
package com.zenvitra.sdk.account;

/** An SMS code sent: the key the server keeps it under and the sends left. */
public interface SmsCodeCallback {
	void onGetSMSVCodeResult(String errCode, String errMsg, String vkey, byte ltimes);
}

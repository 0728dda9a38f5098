/*
 * Gets every login field as a string, each one empty when the reply lacks it.
 */
package com.zenvitra.sdk.account;

/** A login or register reply: errCode "1" is success; aliveTime is the keep-alive period in seconds. */
public interface UserActionCallback {
	void onGetUserActionResult(String errCode, String errMsg, String token, String uid, String unick, String time, String aliveTime);
}

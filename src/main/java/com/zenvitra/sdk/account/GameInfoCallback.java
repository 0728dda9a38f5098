/*
 * Gets the time field of a game-info reply, empty when absent.
 */
package com.zenvitra.sdk.account;

public interface GameInfoCallback {
	void onUpdateGameInfoResult(String serverTime);
}

/*
 * Wraps android.util.Log under one tag and drops every message while the static enabled flag is
 * false.
 */
package com.zenvitra.util;

import android.util.Log;

/**
 * The app's log, written only while enabled (MyApplication turns it off for the online server).
 */
public final class Logger {

	private static final String TAG = "zenvitra";

	public static boolean enabled = true;

	private Logger() {
	}

	public static void log(String msg) {
		if (enabled) {
			// valueOf turns a null message into "null".
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		if (enabled) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}

/*
 * A plain mutable record with public fields and no validation; state and progress are ints and the
 * rest are Strings, so callers keep them consistent.
 */
package com.zenvitra.config;

/**
 * One APK download run by util.ApkDownloader.
 */
public class DownloadTask {

	/** The game id. */
	public int downloadId;
	/** The state: 3 connected, 4 downloading, 5 failed, 7 cancelled, 8 done (1 installed). */
	public int state;
	/** Progress in percent. */
	public int progress;
	public String apkUrl;
	public String fileVersion;
	public String gameName;
	public String md5;
	public String version;
}

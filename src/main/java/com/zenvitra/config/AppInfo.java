/*
 * A plain mutable record; every field, the size included, is a String set without checks.
 */
package com.zenvitra.config;

/**
 * One row of the download table (util.DatabaseHelper): a downloaded game.
 */
public class AppInfo {

	/** The game id. */
	public String id;
	public String name;
	public String iconUrl;
	public String apkUrl;
	/** The APK size in bytes. */
	public String size;
	public String version;
	public String md5;
}

/*
 * Describes an installed app for the app lists. Unlike the cached models it is not Serializable,
 * and it holds a live Drawable icon.
 */
package com.zenvitra.huang.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app, matched with a downloaded game by package name (util.AppLister).
 */
public class AppItem {

	public String packageName;
	public String appName;
	public String version;
	public Drawable icon;
	/** 2 downloaded game, installed; 3 other installed app. */
	public int status;
	public String gameId;
	public String downLoadName;
	public String downLoadApkUrl;
}

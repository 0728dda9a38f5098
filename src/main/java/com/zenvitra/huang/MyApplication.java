/*
 * Sets up process-wide state for the app. A single instance, stored in onCreate, holds a list of
 * every activity that registered itself, so any screen can finish them all, for example on exit or
 * after an update. onCreate also sets the logging and debug flags from UrlConfig.useOnlineServer
 * and configures ImageLoader once. getInstance returns null until onCreate has run.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Raw list kept in insertion order; adding the same activity twice stores it twice.
	 */
	private List activityStack = new LinkedList();
	private static MyApplication instance;
	
	public static MyApplication getInstance() {
		return instance;
	}
	
	public final void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public final void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public final Activity removeLastActivity() {
		// Throws IndexOutOfBoundsException when the list is empty, because size - 1 is -1.
		return (Activity) activityStack.remove(activityStack.size() - 1);
	}

	/**
	 * Finishes the newest activity first. The list is not cleared, so finished activities stay in
	 * it unless they remove themselves when destroyed.
	 */
	public final void finishAllActivities() {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			((Activity) activityStack.get(i)).finish();
		}
		
		// Also stops ImageLoader's pending loads.
		ImageLoader.getInstance().stop();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Only Logger.enabled depends on the server choice; debugFlag ends up true either way.
		if (UrlConfig.useOnlineServer) {
			Logger.enabled = false;
			UrlConfig.debugFlag = true;
		} else {		
			Logger.enabled = true;
			UrlConfig.debugFlag = true;
		}
		
		Context context = this.getApplicationContext();
		// Loader threads run at priority 3 (NORM_PRIORITY 5 - 2). LIFO loads the newest requests
		// first. Memory keeps one size per image URI, and disk cache files are named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}

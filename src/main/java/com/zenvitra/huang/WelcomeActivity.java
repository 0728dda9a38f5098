/*
 * Runs the app launch. onCreate fills UrlConfig through initConfig, starts the splash animations
 * and background threads, and then either fetches the user profile or reads the cached one. Both
 * paths lead to SplashHandler, which gets this activity; the cached path posts its message
 * directly. Order matters: appPackageInfo must be set before initConfig reads versionName, and
 * initConfig must set deviceId before the URLs and params built from it.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.service.NotificationService;
import com.zenvitra.util.DatabaseHelper;
import com.zenvitra.util.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 欢迎界面: the launcher. Shows the splash, sets the runtime config, fetches the user's profile,
 * registration state and hot keywords, then SplashHandler opens MainActivity.
 */
public class WelcomeActivity extends Activity {

	/**
	 * These subfolders are made under UrlConfig.storageDir on every start. mkdirs on an existing
	 * folder does nothing, so repeat launches need no check.
	 */
	private static final String[] CACHE_DIRS = { "download", "giftbag", "openlist", "type",
			"guesslike", "head", "Power", "photowall", "newgame" };

	Handler handler;
	long startTime;
	long lastTime;
	DataLoader userRepository;
	PackageInfo appPackageInfo;
	SharedPreferences prefs;
	AnimationDrawable splashAnimation;
	AnimationDrawable bottomAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		startTime = System.currentTimeMillis();
		handler = new SplashHandler(this);

		prefs = getSharedPreferences("cofig", MODE_PRIVATE);
		try {
			appPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// An empty PackageInfo lets startup go on. Its versionName is null, so
			// UrlConfig.appVersion becomes null as well.
			appPackageInfo = new PackageInfo();
		}
		userRepository = new DataLoader();
		initConfig();

		ImageView splash = (ImageView) findViewById(R.id.splash_image);
		splashAnimation = (AnimationDrawable) splash.getBackground();
		splash.getViewTreeObserver().addOnPreDrawListener(new StartAnimPreDrawListener(this));
		ImageView bottom = (ImageView) findViewById(R.id.splash_bottom);
		bottomAnimation = (AnimationDrawable) bottom.getBackground();
		bottom.getViewTreeObserver().addOnPreDrawListener(new SecondAnimPreDrawListener(this));

		new Thread(new InitVersionRunnable(this)).start();
		// Both threads rely on deviceId, which initConfig has just set.
		new Thread(new RegisterInfoRunnable(this, UrlConfig.registerStateUrl + UrlConfig.deviceId)).start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mac", UrlConfig.deviceId);
		// key is the MD5 hex of deviceId followed by UrlConfig.apiSecret, and it is sent beside
		// mac.
		params.put("key", Tool.md5Hex(UrlConfig.deviceId + UrlConfig.apiSecret));
		// A blocking fetch happens only when online and no "userinfo" file is stored yet.
		if (UrlConfig.networkConnected && !getFileStreamPath("userinfo").exists()) {
			new Thread(new FetchConfigRunnable(this, UrlConfig.userConfigUrl, params)).start();
		} else {
			// A cached profile (or none offline) lets the start go on at once.
			UrlConfig.userInfo = DataLoader.getUserInfo(this, UrlConfig.userConfigUrl, params, "UTF-8", false);
			if (UrlConfig.networkConnected) {
				// When online with a cached profile, the profile is also refreshed in the
				// background without holding up the start.
				new Thread(new FetchConfigSilentRunnable(this, UrlConfig.userConfigUrl, params)).start();
			}
			// Message 1 with arg1 set to 1 goes to SplashHandler at once, instead of after a
			// fetch.
			Message msg = handler.obtainMessage(1);
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
		// The notification service is started on every launch.
		startService(new Intent(this, NotificationService.class));
	}

	/** The runtime values that the rest of the app reads from UrlConfig. */
	private void initConfig() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// A blank ANDROID_ID leaves UrlConfig.deviceId at its earlier value.
		if (!Tool.isBlank(id)) {
			UrlConfig.deviceId = id;
		}
		UrlConfig.appName = getString(R.string.app_name);
		UrlConfig.appVersion = appPackageInfo.versionName;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		UrlConfig.screenWidth = dm.widthPixels;
		UrlConfig.screenHeight = dm.heightPixels;
		UrlConfig.networkConnected = Tool.isNetworkConnected(this);
		// This only records the storage state. The folders below are created whether or not
		// storage is mounted.
		UrlConfig.storageWritable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		UrlConfig.storageDir = Environment.getExternalStorageDirectory().getPath() + "/huang/";
		for (String dir : CACHE_DIRS) {
			new File(UrlConfig.storageDir + dir).mkdirs();
		}
		new DatabaseHelper().createDatabase();
	}

	/** A new version starts with an empty image cache, so the games' images are fetched anew. */
	void initLocalGameImages() {
		ImageLoader.getInstance().clearDiscCache();
	}
}

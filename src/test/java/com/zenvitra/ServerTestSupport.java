package com.zenvitra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server on a free port and points the app at it. */
public final class ServerTestSupport {

	private ServerTestSupport() {
	}

	public static StubServer startServer() {
		StubServer server = StubServer.start("stubs/server/data.json", 0);
		UrlConfig.setServer(server.baseUrl());
		return server;
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the activity has started another one (10 s at most). */
	public static Intent nextStartedActivity(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Runs the main looper a while, letting background loads post their results. */
	public static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** Starts the app from its launcher and returns the activity the splash hands over to. */
	public static Activity launchApp() throws Exception {
		Activity welcome = Robolectric.buildActivity(Class.forName("com.zenvitra.huang.WelcomeActivity")
				.asSubclass(Activity.class)).setup().get();
		Intent next = nextStartedActivity(welcome);
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		settle(20);
		return main;
	}

	/** Takes the network away, as the app sees it. */
	public static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}

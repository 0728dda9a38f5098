package com.zenvitra;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;

import org.robolectric.RuntimeEnvironment;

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

	/** Takes the network away, as the app sees it. */
	public static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}

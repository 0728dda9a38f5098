/*
 * Test helpers that run the app against a local StubServer under Robolectric. Each start method
 * gives the server port 0 and passes its base url to UrlConfig.setServer before any screen loads;
 * startServerWithGames first writes an enlarged copy of the data file. The other helpers drive
 * time. The main looper runs only when told, so settle and nextStartedActivity advance it in 100
 * ms steps while real sleeps give the app's background threads time to post results. launchApp
 * chains the splash into the activity it starts, and goOffline makes the app's connectivity check
 * fail.
 */
package com.zenvitra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

	/**
	 * Starts the server on data.json plus games 901.. ("测试游戏N", type 测试, initial C, dated
	 * before the others, each with the given number of servers), so lists run past one page.
	 */
	public static StubServer startServerWithGames(int games, int servers) throws IOException {
		// Example: games=2 and servers=1 give ids 901 and 902, named 测试游戏1 and 测试游戏2, each with a
		// single server 测试1服; every game object ends with a comma.
		StringBuilder b = new StringBuilder("\"games\": [");
		for (int i = 1; i <= games; i++) {
			b.append("{\"id\": \"").append(900 + i).append("\", \"name\": \"测试游戏").append(i)
					.append("\", \"initial\": \"C\", \"type\": \"测试\", \"ico\": \"img/game/9.png\", \"client\": \"0\", ")
					.append("\"date\": \"D-20 10:00\", \"servers\": [");
			for (int k = 1; k <= servers; k++) {
				b.append(k > 1 ? ", " : "").append("{\"name\": \"测试").append(k).append("服\", \"date\": \"D-20 10:00\"}");
			}
			b.append("]},");
		}
		String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
		Path file = Files.createTempFile("data", ".json");
		file.toFile().deleteOnExit();
		// The fragment replaces the data file's first "games": [ opening, so the new games come
		// ahead of the existing ones and their trailing comma needs at least one game after them;
		// the replacement holds no $ or backslash, so replaceFirst inserts it literally.
		Files.write(file, data.replaceFirst("\"games\": \\[", b.toString()).getBytes(StandardCharsets.UTF_8));
		StubServer server = StubServer.start(file.toString(), 0);
		UrlConfig.setServer(server.baseUrl());
		return server;
	}

	/** The text of the view with this id in each row of the list, as its adapter draws them (header and footer rows have none). */
	public static List<String> rowTexts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for every position, including
			// positions not on screen.
			View row = list.getAdapter().getView(i, null, list);
			View text = row == null ? null : row.findViewById(id);
			if (text instanceof TextView) {
				texts.add(((TextView) text).getText().toString());
			}
		}
		return texts;
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the activity has started another one (10 s at most). */
	public static Intent nextStartedActivity(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			// Each round advances the looper 100 ms and then sleeps 50 ms of real time; 200 rounds
			// of sleep give the 10 s bound.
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
		// With no active network info, Tool.isNetworkConnected returns false.
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}

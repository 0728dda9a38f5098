/*
 * Drives the settings, about, contact-us, update-check and feedback screens through Robolectric
 * against a local StubServer, and checks the texts they show and the requests they send. Each test
 * gets a new server from setUp, which tearDown stops. The tap helper clicks a view, checks which
 * activity the click asked for and builds that activity from the recorded intent, so each screen
 * is reached the way a user would reach it. The update tests rewrite the server's data file to
 * control the version it reports, and the feedback tests read back what the server kept.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置 and 意见反馈 from the personal tab: cache, about, update check, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Replaced before every test, so its request log and kept feedback never carry over from one
	 * test to the next.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a view of an activity and builds the activity it starts. */
	private static <T extends Activity> T tap(Activity from, View view, Class<T> cls) {
		view.performClick();
		// Robolectric records started intents instead of launching them, so the intent is taken
		// from the shadow and built by hand; taking it also removes it from the queue.
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once if the click opened some other screen, before any of that screen's views
		// are read.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// setup() runs create, start and resume, so the returned activity already has its layout
		// inflated.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	@Test
	public void settingsShowAndClearTheCacheAndOpenAboutContactAndUpdate() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		// A file inside the photo-wall cache folder; setLength(2 * 1024 * 1024) makes it 2097152
		// bytes, which the settings screen must report as "2M".
		File photo = new File(UrlConfig.storageDir + "photowall", "big.jpg");
		try (RandomAccessFile f = new RandomAccessFile(photo, "rw")) {
			f.setLength(2 * 1024 * 1024);
		}
		SettingActivity settings = tap(main, HuangFragmentTest.tab(main, R.id.huang).findViewById(R.id.setting),
				SettingActivity.class);
		assertEquals("2M", text(settings, R.id.cacheSize));
		// The version line must end with the current version 3.0; the server's version is only
		// asked for later, from the update screen.
		assertTrue(text(settings, R.id.updata_version).endsWith("(当前版本号:3.0)"));

		// Clearing the cache must delete the photo, switch the size label to its no-cache text and
		// empty the giftbag folder.
		settings.findViewById(R.id.deleteCache).performClick();
		assertEquals("无缓存", text(settings, R.id.cacheSize));
		assertFalse(photo.exists());
		// listFiles returns null for a missing folder, so this also requires the giftbag folder
		// itself to survive the clear.
		assertEquals(0, new File(UrlConfig.storageDir + "giftbag").listFiles().length);

		AboutUs about = tap(settings, settings.findViewById(R.id.aboutUs), AboutUs.class);
		assertEquals("@ 一起晃手游", text(about, R.id.sinaText));
		about.findViewById(R.id.search).performClick();
		// Only the intent is checked here; the search screen is never built.
		assertEquals(SearchActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

		tap(settings, settings.findViewById(R.id.contactUs), ContactUs.class);

		UpdateApp update = tap(settings, settings.findViewById(R.id.updateApp), UpdateApp.class);
		// settle(5) gives the background version request time to answer before the result text is
		// read.
		ServerTestSupport.settle(5);
		assertEquals("当前版本为最新版本", text(update, R.id.tv_update));
		assertEquals(View.GONE, update.findViewById(R.id.progressBar).getVisibility());
		// The exact request line must be in the server log, so the up-to-date text came from a
		// real round trip.
		assertTrue(server.requests().contains("GET /api/version"));
	}

	@Test
	public void updateCheckAsksForANewerVersionAndANonNumberReplyDoesNotCrash() throws Exception {
		// Built directly, without launching the app; the same settings instance starts every
		// UpdateApp in the loop.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Read relative to the working directory, so the test must run from the project root.
		String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
		// Each pair is the version the server will report and the text the update screen must
		// show: 3.5 is newer than the current 3.0, and the non-number "beta" must fall back to the
		// up-to-date text instead of throwing.
		String[][] cases = { { "3.5", "请更新最新版本" }, { "beta", "当前版本为最新版本" } };
		for (String[] c : cases) {
			File file = File.createTempFile("data", ".json");
			// replaceFirst swaps only the first "latest" value, so a file holding "latest": "3.0"
			// is written back with "latest": "3.5" in the first round.
			Files.write(file.toPath(), data.replaceFirst("\"latest\": \"[^\"]*\"", "\"latest\": \"" + c[0] + "\"")
					.getBytes(StandardCharsets.UTF_8));
			// Port 0 lets the system pick a free port; setServer then points the app at this
			// server instead of the one from setUp.
			StubServer other = StubServer.start(file.getPath(), 0);
			UrlConfig.setServer(other.baseUrl());
			UpdateApp update = tap(settings, settings.findViewById(R.id.updateApp), UpdateApp.class);
			ServerTestSupport.settle(5);
			assertEquals(c[1], text(update, R.id.tv_update));
			other.stop();
		}
	}

	@Test
	public void feedbackCountsCharactersAndIsSubmitted() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		ContactUs feedback = tap(main, HuangFragmentTest.tab(main, R.id.huang).findViewById(R.id.contactUs),
				ContactUs.class);
		((EditText) feedback.findViewById(R.id.content)).setText("礼包领不到");
		// The content has five characters, so the counter reads 5 out of the 200 limit.
		assertEquals("5/200", text(feedback, R.id.num));
		((EditText) feedback.findViewById(R.id.contactMethod)).setText("13800000009");
		feedback.findViewById(R.id.submit).performClick();
		ServerTestSupport.settle(5);
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		// After a successful submit the screen closes itself, and the server must have kept
		// exactly one entry with both fields.
		assertTrue(feedback.isFinishing());
		List<Map<String, String>> kept = server.feedback();
		assertEquals(1, kept.size());
		assertEquals("礼包领不到", kept.get(0).get("content"));
		assertEquals("13800000009", kept.get(0).get("phone"));
	}

	@Test
	public void emptyFeedbackIsRefusedAndAFailedSubmitCanBeTriedAgain() throws Exception {
		// Built without the main app; the server from setUp is still running and is checked at the
		// end to have kept nothing.
		ContactUs feedback = Robolectric.buildActivity(ContactUs.class).setup().get();
		View submit = feedback.findViewById(R.id.submit);
		((EditText) feedback.findViewById(R.id.content)).setText("   ");
		submit.performClick();
		ServerTestSupport.settle(3);
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		// Whitespace-only content counts as empty: it is refused with a toast before any request,
		// and the submit button stays usable.
		assertTrue(submit.isEnabled());

		// Nothing listens on port 1 of the loopback address, so the next submit fails with a
		// connection error.
		UrlConfig.setServer("http://127.0.0.1:1/");
		((EditText) feedback.findViewById(R.id.content)).setText("闪退");
		submit.performClick();
		ServerTestSupport.settle(5);
		assertEquals("提交失败，请稍候再试!", ShadowToast.getTextOfLatestToast());
		// After the failure the button is enabled again and the screen stays open, so the user can
		// send the same text once more.
		assertTrue(submit.isEnabled());
		assertFalse(feedback.isFinishing());
		assertTrue(server.feedback().isEmpty());
	}
}

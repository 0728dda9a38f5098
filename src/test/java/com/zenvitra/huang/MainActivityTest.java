/*
 * Checks the app's start against a stub server. WelcomeActivity must ask for the device's
 * registration and the keywords, copy the profile into UrlConfig.userInfo, and hand over to
 * MainActivity. MainActivity's five bottom tabs must each keep one fragment view while showing
 * only the tapped one.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.view.View;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void splashFetchesTheProfileAndHandsOverToMainActivity() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// By the time the splash starts MainActivity with flag "wel" and finishes, it must already
		// have stored the server's nickname in the static UrlConfig.userInfo.
		android.content.Intent next = ServerTestSupport.nextStartedActivity(welcome);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wel", next.getStringExtra("flag"));
		assertTrue(welcome.isFinishing());
		assertEquals(server.user(UrlConfig.deviceId).get("nickname"), UrlConfig.userInfo.nickname);
		assertTrue(server.requests().contains("GET /api/user/registered?mac=" + UrlConfig.deviceId));
		assertTrue(server.requests().contains("GET /api/keywords"));
	}

	@Test
	public void fiveTabsSwitchAndKeepTheirFragments() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		int[] tabs = { R.id.game, R.id.photowall, R.id.huangac, R.id.huang, R.id.homepage };
		View container = main.findViewById(R.id.relativeLayout);
		assertNotNull(main.findViewById(R.id.viewPager));
		for (int tab : tabs) {
			main.findViewById(tab).performClick();
			ServerTestSupport.settle(3);
		}
		// Each tab's fragment was added once and is kept: five views, one shown.
		android.view.ViewGroup group = (android.view.ViewGroup) container;
		// Tapping all five tabs is what creates all five fragment views. Homepage is tapped last,
		// so the one visible view must be its view, which holds a viewPager.
		assertEquals(5, group.getChildCount());
		int shown = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown++;
				assertNotNull(group.getChildAt(i).findViewById(R.id.viewPager));
			}
		}
		assertEquals(1, shown);
	}
}

/*
 * Checks the gift bag screen reached from the personal tab against a stub server started before
 * each test. It covers a list of five gifts, expanding a gift's contents, claiming a code, and the
 * remaining and owned counts after a refresh. It also covers the empty view and retry after a
 * failed load, and a failed pull refresh. open launches the app, taps the tab's entry, and builds
 * the started GiftbagActivity visible so its list lays out rows that getChildAt can return.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GiftInfo;
import com.zenvitra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 游戏礼包 from the personal tab: the list, a gift's contents, taking a code, refresh and retry. */
@RunWith(RobolectricTestRunner.class)
public class GiftbagActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static GiftbagActivity open() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		HuangFragmentTest.tab(main, R.id.huang).findViewById(R.id.huangActivity).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// visible() attaches the window so the list lays out child rows that the tests can read.
		GiftbagActivity gifts = Robolectric.buildActivity(GiftbagActivity.class, next).setup().visible().get();
		ServerTestSupport.settle(10);
		return gifts;
	}

	/** The shown row of a gift id. */
	private static int row(GiftbagActivity gifts, String giftId) {
		// Finds the gift by id among the adapter items, so the tests do not rely on the server's
		// order. Callers pass the index to getChildAt directly, which holds only while the list is
		// unscrolled.
		for (int i = 0; i < gifts.adapterItems.size(); i++) {
			if (((GiftInfo) gifts.adapterItems.get(i)).giftId.equals(giftId)) {
				return i;
			}
		}
		// Fails the test naming the missing id rather than returning an index.
		throw new AssertionError("no gift " + giftId);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsContentsTakesACodeAndRefreshes() throws Exception {
		GiftbagActivity gifts = open();
		ListView list = gifts.listView;
		assertEquals(5, list.getAdapter().getCount());
		// The diamond balance shown is the server's value for this device.
		assertEquals(server.user(UrlConfig.deviceId).get("diamond"), ((TextView) gifts.findViewById(R.id.diamond)).getText().toString());
		int at = row(gifts, "201");
		View row = list.getChildAt(at);
		assertEquals("新手礼包", text(row, R.id.giftName));
		assertEquals("38/50", text(row, R.id.leftNum));
		// The owned-gift count stays hidden while the device holds no codes.
		assertEquals(View.GONE, gifts.myGiftCountView.getVisibility());

		list.performItemClick(row, at, 0);
		ServerTestSupport.settle(5);
		// Fetched again after the click and settle, before reading the expanded contents.
		row = list.getChildAt(at);
		assertEquals(View.VISIBLE, row.findViewById(R.id.content).getVisibility());
		assertEquals("铜钱x1000\n体力药水x5", text(row, R.id.giftContent));
		assertEquals("进入游戏\n点击活动-礼包兑换\n输入兑换码", text(row, R.id.useMethod));

		row.findViewById(R.id.robNum).performClick();
		ServerTestSupport.settle(5);
		assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
		// The server records the exact code handed to this device for gift 201.
		assertEquals("SGMJ000013", server.claimedGifts(UrlConfig.deviceId).get("201"));
		assertEquals(View.VISIBLE, list.getChildAt(at).findViewById(R.id.haveGet).getVisibility());

		gifts.findViewById(R.id.refresh).performClick();
		ServerTestSupport.settle(10);
		assertEquals(5, list.getAdapter().getCount());
		// Looked up again after the refresh: 201 has one fewer left (38 to 37), and the owned
		// count now shows 1.
		assertEquals("37/50", text(list.getChildAt(row(gifts, "201")), R.id.leftNum));
		assertEquals(View.VISIBLE, gifts.myGiftCountView.getVisibility());
		assertEquals("1", gifts.myGiftCountView.getText().toString());
	}

	@Test
	public void failedLoadShowsTheEmptyViewAndRetryLoads() throws Exception {
		// giftListUrl is a static field changed directly here, so the real value is kept for
		// restoring.
		String up = UrlConfig.giftListUrl;
		Activity main = ServerTestSupport.launchApp();
		HuangFragmentTest.tab(main, R.id.huang).findViewById(R.id.huangActivity).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Broken only after the tap but before the activity is built, since the screen loads when
		// it is created.
		UrlConfig.giftListUrl = "http://127.0.0.1:1/api/gift/list?mac=";
		GiftbagActivity gifts = Robolectric.buildActivity(GiftbagActivity.class, next).setup().visible().get();
		ServerTestSupport.settle(10);
		assertEquals(View.VISIBLE, gifts.findViewById(R.id.nogood).getVisibility());
		assertEquals("小哥网络不给力啊，请点击重试！", gifts.tipsText.getText().toString());
		assertEquals(0, gifts.listView.getAdapter().getCount());

		UrlConfig.giftListUrl = up;
		// Retry on the empty view loads again, hiding both the empty view and the progress view.
		gifts.findViewById(R.id.nogood).performClick();
		ServerTestSupport.settle(10);
		assertEquals(View.GONE, gifts.findViewById(R.id.nogood).getVisibility());
		assertEquals(View.GONE, gifts.progressLayout.getVisibility());
		assertEquals(5, gifts.listView.getAdapter().getCount());

		// A pull-down refresh that fails adds nothing: the last page is not shown twice.
		UrlConfig.giftListUrl = "http://127.0.0.1:1/api/gift/list?mac=";
		// A 300-pixel drag down with the list URL broken. The URL is restored before the asserts
		// because the static field outlives the test.
		GuessYouLikeTest.pull(gifts.pullList, 300);
		UrlConfig.giftListUrl = up;
		assertEquals(1, gifts.pullList.refreshMode);
		// The count is still 5 after the failed refresh.
		assertEquals(5, gifts.listView.getAdapter().getCount());
	}
}

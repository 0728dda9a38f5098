/*
 * Drives the points shop grid and the single-goods redemption screen end to end under Robolectric,
 * against a stub server started fresh for each test. The helpers open a screen from a main-screen
 * tab, fill and confirm the latest dialog, and simulate drags. After each tap the tests call
 * settle so background work and its callbacks finish before they check views, toasts and the
 * server's recorded requests, orders and users. Tests choose the starting user by writing
 * ANDROID_ID, so the static UrlConfig.deviceId is saved before each test and put back after it.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The points shop (PointGoods) and redeeming one item (GoodsExchangeActivity). */
@RunWith(RobolectricTestRunner.class)
public class PointsShopTest {

	private StubServer server;
	private String appId;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
		// UrlConfig.deviceId is static and outlives the test, so it is saved here and restored in
		// tearDown to keep one test's device id from leaking into the next.
		appId = UrlConfig.deviceId;
	}

	@After
	public void tearDown() {
		server.stop();
		UrlConfig.deviceId = appId;
	}

	/** The device id the app starts with: the server's user of that mac. */
	static void deviceId(String mac) {
		// The ANDROID_ID must be written before openFromTab launches the app, because the stub
		// server picks which of its users answers by this value.
		Settings.Secure.putString(ServerTestSupport.context().getContentResolver(), Settings.Secure.ANDROID_ID, mac);
	}

	static String toast() {
		// If the latest toast text is null, valueOf yields "null", so an assertion fails on a
		// string mismatch instead of throwing.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Fills the fields of the latest dialog (view id, text, ...) and taps its confirm button. */
	static AlertDialog confirmDialog(Object... fields) throws InterruptedException {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The arguments come in pairs of view id and text, so i steps by two; for example
		// (R.id.password, "654321") runs once. An odd count would throw on fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		dialog.findViewById(R.id.confirm).performClick();
		// The confirm tap sends a request, so the helper settles before returning and the caller
		// can assert on the toast and server state.
		ServerTestSupport.settle(10);
		return dialog;
	}

	/** Opens the activities tab and taps the view; returns the screen it starts. */
	static Activity openFromTab(int tab, int button) throws Exception {
		Activity main = ServerTestSupport.launchApp();
		main.findViewById(tab).performClick();
		// The tab is settled before its button is tapped so its content has loaded and the button
		// is live.
		ServerTestSupport.settle(10);
		main.findViewById(button).performClick();
		Intent next = ServerTestSupport.nextStartedActivity(main);
		// The started intent is turned back into a real activity by class name, and setup takes it
		// through create, start and resume.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		ServerTestSupport.settle(10);
		return screen;
	}

	/**
	 * Sends a down event, five evenly spaced moves and an up event 60 ms later. Dragging from 300
	 * to 0 moves through 240, 180, 120, 60 and 0.
	 */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void shopGridShowsSixGoodsAndPullUpAddsTheNextPage() throws Exception {
		PointGoods shop = (PointGoods) openFromTab(R.id.huangac, R.id.moreGift);
		GridView grid = (GridView) shop.findViewById(R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		View first = grid.getChildAt(0);
		assertEquals("移动电源", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("800钻石", ((TextView) first.findViewById(R.id.price)).getText().toString());
		assertEquals(View.GONE, shop.findViewById(R.id.bar).getVisibility());

		// Scrolled to the end, the user pulls the grid up.
		grid.setSelection(5);
		ServerTestSupport.settle(1);
		drag(shop.findViewById(R.id.main_pull_refresh_view), 300, 0);
		ServerTestSupport.settle(25);
		// The second page holds a single item, so the count goes from 6 to 7.
		assertEquals(7, grid.getAdapter().getCount());
		assertTrue(server.requests().contains("GET /api/goods/list?n=1"));
		// A page under six items was the last: a further pull asks for nothing.
		grid.setSelection(6);
		ServerTestSupport.settle(1);
		drag(shop.findViewById(R.id.main_pull_refresh_view), 300, 0);
		// The last-page toast appears at once, before any settling, because no request is made.
		assertEquals("已经最后一页", toast());
		ServerTestSupport.settle(25);
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals(1, java.util.Collections.frequency(server.requests(), "GET /api/goods/list?n=1"));
	}

	@Test
	public void offlineTheShopAndTheGoodsSayThereIsNoNetwork() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		main.findViewById(R.id.huangac).performClick();
		ServerTestSupport.settle(10);
		ServerTestSupport.goOffline();
		for (int button : new int[] { R.id.moreGift, R.id.gift1 }) {
			// The toast is reset on each pass so the assertion sees this screen's toast and not
			// the one from the previous button.
			ShadowToast.reset();
			main.findViewById(button).performClick();
			Intent next = ServerTestSupport.nextStartedActivity(main);
			Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			ServerTestSupport.settle(5);
			assertEquals("网络未连接", toast());
		}
		// Neither screen reached the server while offline.
		assertFalse(server.requests().toString().contains("/api/goods/"));
	}

	private static void fill(Activity a, String name, String postcode, String address) {
		((EditText) a.findViewById(R.id.name1)).setText(name);
		((EditText) a.findViewById(R.id.postcode)).setText(postcode);
		((EditText) a.findViewById(R.id.address)).setText(address);
		// Validation of the three fields runs on this tap, so callers check the toast right after
		// it.
		a.findViewById(R.id.exchange_goods).performClick();
	}

	@Test
	public void newUserRegistersThenRedeemsTheTabsFirstGoods() throws Exception {
		deviceId("222222222222");
		GoodsExchangeActivity goods = (GoodsExchangeActivity) openFromTab(R.id.huangac, R.id.gift1);
		assertEquals("移动电源", ((TextView) goods.findViewById(R.id.goodsname)).getText().toString());
		assertEquals("800", ((TextView) goods.findViewById(R.id.goodsprice)).getText().toString());
		goods.findViewById(R.id.addresshide).performClick();
		assertEquals(View.VISIBLE, goods.findViewById(R.id.layoutinfo).getVisibility());

		fill(goods, "张三", "100000", "北京市海淀区");
		// This user is not yet registered, so the first exchange tap opens a registration dialog
		// instead of the password prompt.
		AlertDialog register = confirmDialog(R.id.name, "阿花", R.id.phoneInput, "13900000002",
				R.id.password, "654321", R.id.sure, "1234");
		assertEquals("注册成功", toast());
		assertFalse(register.isShowing());
		assertEquals("1", server.user("222222222222").get("registered"));

		// Now that the user is registered, a second tap asks only for the password.
		goods.findViewById(R.id.exchange_goods).performClick();
		confirmDialog(R.id.password, "654321");
		// The 800-diamond price leaves 200. The order below carries the form's fields plus the
		// phone given at registration.
		assertEquals("兑换成功,剩余钻石200", toast());
		Map<String, String> order = server.orders().get(0);
		assertEquals("701", order.get("goods"));
		assertEquals("张三", order.get("name"));
		assertEquals("100000", order.get("postalcode"));
		assertEquals("北京市海淀区", order.get("address"));
		assertEquals("13900000002", order.get("phone"));
		assertEquals("200", server.user("222222222222").get("diamond"));
	}

	@Test
	public void formRulesWrongPasswordAndTooFewDiamondsAreRefused() throws Exception {
		deviceId("111111111111");
		GoodsExchangeActivity goods = (GoodsExchangeActivity) openFromTab(R.id.huangac, R.id.gift2);
		fill(goods, "张@三", "100000", "北京");
		assertEquals("不能输入符号", toast());
		// A name containing a symbol is refused, and the field is cleared.
		assertEquals("", ((EditText) goods.findViewById(R.id.name1)).getText().toString());
		fill(goods, "张三", "", "北京");
		assertEquals("请输入邮编", toast());
		fill(goods, "张三", "100000", "");
		assertEquals("请输入地址", toast());
		// None of the refused forms opened a dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Registered already: straight to the password.
		fill(goods, "张三", "100000", "北京");
		confirmDialog(R.id.password, "000000");
		assertEquals("密码错误", toast());
		goods.findViewById(R.id.exchange_goods).performClick();
		confirmDialog(R.id.password, "123456");
		// With 900 diamonds the exchange is refused, and no order is stored.
		assertEquals("兑换失败,钻石总数900", toast());
		assertTrue(server.orders().isEmpty());
	}
}

/*
 * Covers the activities tab and the screens it opens, plus ShakeAcActivity started on its own, all
 * against a stub server that is restarted for each test. Tests launch the app, open the tab, and
 * follow each started intent by building the target activity from it with Robolectric. The shake
 * screen is given a fake accelerometer before setup, and shake() feeds it readings through the
 * shadow sensor manager. The server's draw is pinned by drawsAt, which replaces the server's
 * Random, and drawOnServer spends draws directly. Moving the server clock ahead a day starts a new
 * day's chances.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;
import com.zenvitra.util.Tool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activities tab (HuangAcFragment) and the screens it opens; ShakeAcActivity from its own start. */
@RunWith(RobolectricTestRunner.class)
public class HuangAcTest {

	/**
	 * Reassigned in the failing-load test, so that tearDown stops the second server.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
		// The raw sounds play as 10-minute media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static HuangAcFragment openTab(Activity main) throws InterruptedException {
		// Clicking the huangac tab swaps the main container; ten settles let its home request
		// complete before the fragment is returned.
		main.findViewById(R.id.huangac).performClick();
		ServerTestSupport.settle(10);
		return (HuangAcFragment) ((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentById(R.id.relativeLayout);
	}

	private static void touch(View view) {
		// Both events use down time 0: a down then an up at (5, 5), 10 ms apart.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** TheActivity started with the intent, on a device with an accelerometer. */
	private static TheActivity startShakeScreen(Intent intent) throws InterruptedException {
		// The sensor is added to the controller's activity before setup, so the accelerometer is
		// already present while setup runs the screen's lifecycle.
		ActivityController<TheActivity> controller = Robolectric.buildActivity(TheActivity.class, intent);
		sensors(controller.get()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		TheActivity activity = controller.setup().get();
		ServerTestSupport.settle(5);
		return activity;
	}

	private static ShadowSensorManager sensors(Activity activity) {
		return shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
	}

	/** Shakes the phone: accelerometer readings 100 ms apart, jumping far past the detector's threshold. */
	private static void shake(TheActivity activity) throws InterruptedException {
		// Rest with gravity on z, then a jump to (80, 80, 9.8), whose magnitude is about 113.6
		// against 9.8 at rest, then rest again.
		float[][] readings = { { 0, 0, 9.8f }, { 80, 80, 9.8f }, { 0, 0, 9.8f } };
		for (float[] values : readings) {
			sensors(activity).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(values)
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
			// Real sleeps space the three readings about 100 ms of wall time apart.
			Thread.sleep(100);
		}
	}

	/** One draw, posted as ShakeRequestTask posts it. */
	private static void drawOnServer() {
		// Signs the form with the md5 hex of the device id joined to apiSecret; the reply is read
		// and discarded, and only the server-side effect of one draw matters.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mac", UrlConfig.deviceId);
		params.put("key", Tool.md5Hex(UrlConfig.deviceId + UrlConfig.apiSecret));
		Tool.streamToString(Tool.postForm(UrlConfig.shakeTimeUrl, params, "UTF-8"));
	}

	/** The draw picks the prize at this point of the prizes' total weight (100 in data.json). */
	private void drawsAt(final int point) {
		// The replacement ignores the bound and always returns point: 0 picks the fee prize, 40
		// gives 20 diamonds, and 99 gives nothing.
		server.setRandom(new Random() {
			@Override
			public int nextInt(int bound) {
				return point;
			}
		});
	}

	@Test
	public void tabHeaderShowsPowerDiamondsAdsAndTwoGoods() throws Exception {
		HuangAcFragment tab = openTab(ServerTestSupport.launchApp());
		Map<String, String> user = server.user(UrlConfig.deviceId);
		assertEquals(user.get("power"), tab.powerText.getText().toString());
		assertEquals(user.get("diamond"), tab.scoreText.getText().toString());
		assertEquals("移动电源", tab.gift1Name.getText().toString());
		assertEquals("800钻石", tab.gift1Price.getText().toString());
		assertEquals("游戏手柄", tab.gift2Name.getText().toString());
		assertEquals("1500钻石", tab.gift2Price.getText().toString());
		// goodsId2 is the id of the second good shown in the header.
		assertEquals("702", tab.goodsId2);
		assertEquals(View.VISIBLE, tab.headView.getVisibility());
		// After a good load the header shows and the footer stays hidden.
		assertEquals(View.GONE, tab.footerView.getVisibility());
		assertTrue(server.requests().contains("GET /api/act/home?mac=" + UrlConfig.deviceId));
		// The ad and shake banners are fetched from the server's images.
		assertTrue(server.requests().contains("GET /img/act/ad.png"));
		assertTrue(server.requests().contains("GET /img/act/shake.png"));
	}

	@Test
	public void shakeDrawsAPrizeAndTheResultScreenShowsIt() throws Exception {
		drawsAt(0); // the 5 元 fee prize
		Activity main = ServerTestSupport.launchApp();
		openTab(main).shakeImage.performClick();
		// The shake image's click started the shake screen; its intent is replayed into the screen
		// with an accelerometer.
		TheActivity shakeScreen = startShakeScreen(ServerTestSupport.nextStartedActivity(main));
		// The notice line rolls the server's notices, '#' shown as two spaces.
		assertEquals("摇一摇赢话费  兑换商品请先填写收货信息  每天3次机会,每次2体力", shakeScreen.rollView.getText().toString());
		assertTrue(shakeScreen.rollView.isFocused());

		shake(shakeScreen);
		// One shake unregisters the detector and shows the drawing popup, vibration and sound; the
		// detector is registered again only once the result arrives.
		assertFalse(sensors(shakeScreen).hasListener(shakeScreen.shakeDetector));
		assertTrue(shakeScreen.popup.isShowing());
		assertEquals("正在抽奖...", ((TextView) shakeScreen.popup.getContentView().findViewById(R.id.message)).getText().toString());
		Vibrator vibrator = (Vibrator) shakeScreen.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(4, shadowOf(vibrator).getPattern().length);
		assertTrue(shakeScreen.shakingSound.isPlaying());

		Intent result = ServerTestSupport.nextStartedActivity(shakeScreen);
		assertEquals(ShakeResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(R.anim.ac_in, shadowOf(shakeScreen).getPendingTransitionEnterAnimationResourceId());
		// The server credits fee 5 and charges 2 power for the draw, leaving 8, and the app's
		// userInfo.fee follows it.
		assertEquals("5", server.user(UrlConfig.deviceId).get("leftpay"));
		assertEquals("8", server.user(UrlConfig.deviceId).get("power"));
		assertEquals("5", UrlConfig.userInfo.fee);
		assertFalse(shakeScreen.popup.isShowing());
		assertTrue(shadowOf(vibrator).isCancelled());
		assertTrue(shakeScreen.matchSound.isPlaying());
		// The detector is armed again for the next shake.
		assertTrue(sensors(shakeScreen).hasListener(shakeScreen.shakeDetector));

		ShakeResultActivity won = Robolectric.buildActivity(ShakeResultActivity.class, result).setup().get();
		assertEquals("5", ((TextView) won.findViewById(R.id.result)).getText().toString());
		// Two of the three daily chances remain after the first draw.
		assertEquals("2", ((TextView) won.findViewById(R.id.remain)).getText().toString());
		won.findViewById(R.id.closeButton).performClick();
		assertTrue(won.isFinishing());

		shakeScreen.findViewById(R.id.acRule).performClick();
		Intent rules = ServerTestSupport.nextStartedActivity(shakeScreen);
		AcruleActivity rulesScreen = Robolectric.buildActivity(AcruleActivity.class, rules).setup().get();
		assertTrue(((TextView) rulesScreen.findViewById(R.id.ruleText)).getText().toString().contains("体力值≥30"));
	}

	@Test
	public void noWinShowsWhatWasGivenAndRefusalsGiveTheirMessages() throws Exception {
		drawsAt(40); // 20 diamonds, no fee
		Activity main = ServerTestSupport.launchApp();
		openTab(main).shakeImage.performClick();
		TheActivity shakeScreen = startShakeScreen(ServerTestSupport.nextStartedActivity(main));
		shake(shakeScreen);
		Intent result = ServerTestSupport.nextStartedActivity(shakeScreen);
		// 20 diamonds given after a starting 100 leaves 120, and the no-match sound plays.
		assertEquals("120", server.user(UrlConfig.deviceId).get("diamond"));
		assertTrue(shakeScreen.noMatchSound.isPlaying());
		ShakeResultActivity noWin = Robolectric.buildActivity(ShakeResultActivity.class, result).setup().get();
		TextView diamonds = (TextView) noWin.findViewById(R.id.shakeDiamond);
		assertEquals("赠送您20钻石", diamonds.getText().toString());
		assertEquals(View.VISIBLE, diamonds.getVisibility());
		// Only the diamond line is shown on the result screen; the power line is gone.
		assertEquals(View.GONE, noWin.findViewById(R.id.shakePower).getVisibility());
		assertEquals("2", ((TextView) noWin.findViewById(R.id.remain)).getText().toString());
		// Today's other two chances used: the next shake is refused, and the detector is armed again.
		drawsAt(99); // nothing given
		// Two direct draws use up the day's other chances, so the app's shake is refused by the
		// server, the used-up toast shows, and the detector is re-armed.
		drawOnServer();
		drawOnServer();
		shake(shakeScreen);
		ServerTestSupport.settle(10);
		assertEquals("抽奖机会已用完", ShadowToast.getTextOfLatestToast());
		assertTrue(sensors(shakeScreen).hasListener(shakeScreen.shakeDetector));

		// The next day, two draws leave 0 power: too little for another.
		server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1)));
		// Day one's three draws at 2 power each take 10 down to 4, so the next day's two draws
		// leave 0, too little for the app's own draw.
		drawOnServer();
		drawOnServer();
		assertEquals("0", server.user(UrlConfig.deviceId).get("power"));
		shake(shakeScreen);
		ServerTestSupport.settle(10);
		assertEquals("体力值不够", ShadowToast.getTextOfLatestToast());
		// A refusal for lack of power closes no popup and re-arms the detector.
		assertFalse(shakeScreen.popup.isShowing());
		assertTrue(sensors(shakeScreen).hasListener(shakeScreen.shakeDetector));
	}

	@Test
	public void powerTasksShowTodaysValuesAndDoneMarks() throws Exception {
		// The sign-in is posted before launch; its '#'-separated reply carries the bonus in field
		// 2, so the sign value shown must be 5 plus that bonus.
		Map<String, String> sign = new HashMap<String, String>();
		sign.put("mac", UrlConfig.deviceId);
		sign.put("key", Tool.md5Hex(UrlConfig.deviceId + UrlConfig.apiSecret));
		String bonus = Tool.streamToString(Tool.postForm(UrlConfig.signUrl, sign, "UTF-8")).split("#")[2];
		Activity main = ServerTestSupport.launchApp();
		touch(openTab(main).headView.findViewById(R.id.getPower));
		Intent intent = ServerTestSupport.nextStartedActivity(main);
		PowerTaskActivity tasks = Robolectric.buildActivity(PowerTaskActivity.class, intent).setup().get();
		ServerTestSupport.settle(10);
		assertEquals(View.VISIBLE, tasks.mainLayout.getVisibility());
		assertEquals(String.valueOf(5 + Integer.parseInt(bonus)), tasks.signPowerText.getText().toString());
		assertEquals("0", tasks.commentPowerText.getText().toString());
		assertEquals("0", tasks.downPowerText.getText().toString());
		assertEquals("0", tasks.sofaPowerText.getText().toString());
		// Only the sign task (status 0) shows finished, because nothing else was done today.
		assertMark(R.drawable.finished, tasks.powerStatus0);
		assertMark(R.drawable.unfinished, tasks.powerStatus1);
		assertMark(R.drawable.unfinished, tasks.powerStatus3);
	}

	private static void assertMark(int drawable, ImageView view) {
		// Drawables are compared by ConstantState, since each getDrawable call returns a new
		// instance.
		assertSame(view.getContext().getDrawable(drawable).getConstantState(), view.getDrawable().getConstantState());
	}

	@Test
	public void searchButtonOpensSearch() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		openTab(main).getView().findViewById(R.id.search).performClick();
		assertEquals(SearchActivity.class.getName(),
				ServerTestSupport.nextStartedActivity(main).getComponent().getClassName());
	}

	@Test
	public void failedLoadsGiveTheirMessagesAndPullingReloadsTheHeader() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		// The server is stopped after launch but before the tab opens, so the tab's load fails and
		// its header stays hidden.
		server.stop();
		HuangAcFragment tab = openTab(main);
		assertEquals("加载数据出错,请下拉刷新", ShadowToast.getTextOfLatestToast());
		assertEquals("加载数据出错,请下拉刷新", tab.moreText.getText().toString());
		assertEquals(View.GONE, tab.headView.getVisibility());

		// The hidden header's button still opens PowerTaskActivity, whose task load fails with its
		// own toast and hides the progress bar.
		touch(tab.headView.findViewById(R.id.getPower));
		PowerTaskActivity tasks = Robolectric.buildActivity(PowerTaskActivity.class,
				ServerTestSupport.nextStartedActivity(main)).setup().get();
		ServerTestSupport.settle(10);
		assertEquals("获取任务积分失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, tasks.progressBar.getVisibility());

		// With a new server, a drag on the list from y 10 to y 600 reloads the header with the
		// server's current power.
		server = ServerTestSupport.startServer();
		tab.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		tab.listView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
		tab.listView.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
		tab.listView.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 50, 600, 0));
		ServerTestSupport.settle(10);
		assertEquals(View.VISIBLE, tab.headView.getVisibility());
		assertEquals(server.user(UrlConfig.deviceId).get("power"), tab.powerText.getText().toString());
	}

	@Test
	public void shakeAcListOpensARunningActivitySignsInAndOpensPhoneFee() throws Exception {
		ServerTestSupport.launchApp();
		ShakeAcActivity list = Robolectric.buildActivity(ShakeAcActivity.class).setup().get();
		ServerTestSupport.settle(10);
		// All three activities fit on one page, so the footer shows the load-full string.
		assertEquals(3, list.items.size());
		assertEquals(list.getString(R.string.load_full), list.footerMoreText.getText().toString());
		assertEquals("每天10:00-22:00", ((TextView) list.findViewById(R.id.acTime)).getText().toString());
		assertEquals("0人签到", ((TextView) list.findViewById(R.id.signNum)).getText().toString());

		// Rows follow the pull bar and the list header: row 2 is the running activity.
		list.listView.performItemClick(null, 2, 0);
		Intent running = ServerTestSupport.nextStartedActivity(list);
		assertEquals(TheActivity.class.getName(), running.getComponent().getClassName());
		assertEquals("401", running.getStringExtra("id"));
		// Position 3 is an activity that has not started; it shows a toast instead of opening a
		// screen.
		list.listView.performItemClick(null, 3, 0);
		assertEquals("活动尚未开始，请到时参加", ShadowToast.getTextOfLatestToast());

		// Sign-in sets the server's sign count to 1, and the button stays enabled afterwards.
		list.signButton.performClick();
		ServerTestSupport.settle(10);
		assertEquals("1", server.user(UrlConfig.deviceId).get("sign"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("连续1天签到"));
		assertTrue(list.signButton.isEnabled());

		list.findViewById(R.id.exchangePhonefee).performClick();
		assertEquals(PhonefeeActivity.class.getName(),
				ServerTestSupport.nextStartedActivity(list).getComponent().getClassName());
	}
}

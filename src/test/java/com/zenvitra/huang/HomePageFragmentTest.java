/*
 * Drives the home tab fragment of the running app under Robolectric against a local stub server.
 * Each test starts the server and launches the main activity in setUp, then takes the fragment
 * shown in the main container. It acts on the fragment with clicks, synthetic touch gestures and
 * ServerTestSupport.settle waits. It then checks views, started intents and toasts, along with the
 * requests and per-device state the stub server records. The helpers at the end map a page index
 * to its header title, and turn a pull into a ten-step drag after the inner ScrollView has been
 * scrolled to the correct end.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs, from MainActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

	/**
	 * A new server is started for each test; its requests() log and its user and claimedGifts
	 * records are what the assertions compare against.
	 */
	private StubServer server;
	private Activity main;
	private HomePageFragment home;

	@Before
	public void setUp() throws Exception {
		server = ServerTestSupport.startServer();
		main = ServerTestSupport.launchApp();
		// The cast holds only because the home fragment is the one first placed in
		// R.id.relativeLayout when the app launches.
		home = (HomePageFragment) shownFragment();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void titlesAndSwipesSwitchTheThreePagesAndMarkTheTitle() throws Exception {
		// Index 2 is the third header cell, the gift-bag page, so this click must move the pager
		// to item 2.
		TextView gifts = title(2);
		gifts.performClick();
		// Settling lets the pager's page change run before its current item and the title marks
		// are read.
		ServerTestSupport.settle(2);
		assertEquals(2, home.viewPager.getCurrentItem());
		// The selected title takes menu_color, and only the underline image of that page
		// (title_image3) is visible; title_image1 of page 0 is hidden.
		assertEquals(main.getResources().getColor(R.color.menu_color), gifts.getCurrentTextColor());
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.title_image3).getVisibility());
		assertEquals(View.INVISIBLE, home.getView().findViewById(R.id.title_image1).getVisibility());
		// Swipe right twice, back to the headline page; then the gift-bag title still works.
		swipe(home.viewPager, 40, 300);
		// Each swipe drags from x 40 to x 340, which moves back one page, so two swipes take the
		// pager from page 2 to page 0.
		swipe(home.viewPager, 40, 300);
		assertEquals(0, home.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, home.getView().findViewById(R.id.title_image1).getVisibility());
		gifts.performClick();
		ServerTestSupport.settle(2);
		assertEquals(2, home.viewPager.getCurrentItem());
	}

	@Test
	public void newsListsRefreshAndLoadTheNextPageUntilTheLast() throws Exception {
		// The footer is the last child, so 6 children are 5 news rows plus the footer, and "小编/"
		// starts the author line.
		assertEquals(6, home.gameList.getChildCount());
		assertEquals("三国名将明日公测", text(home.gameList.getChildAt(0), R.id.newsName));
		assertTrue(text(home.gameList.getChildAt(0), R.id.atinfo).startsWith("小编/"));
		// The perks page: its three items and the "all loaded" footer.
		assertEquals(4, home.secondGameList.getChildCount());
		assertEquals("三国名将新手攻略", text(home.secondGameList.getChildAt(0), R.id.newsName));
		assertEquals("已加载全部", text(home.secondGameList.getChildAt(3), R.id.listview_foot_more));

		// A pull down re-fetches page n=0: the request now appears twice (launch plus refresh),
		// and the list is replaced rather than appended, so it stays at 6.
		pull(home.firstRefreshView, 1500);
		assertEquals(2, Collections.frequency(server.requests(), "GET /api/news?kind=0&n=0"));
		assertEquals(6, home.gameList.getChildCount());

		// A pull up at the list's end loads the next page. It adds two rows (8 children, the new
		// one at index 6), and the footer switches to the all-loaded text.
		pull(home.firstRefreshView, -1500);
		assertEquals(8, home.gameList.getChildCount());
		assertEquals("魔域传说iOS版上线", text(home.gameList.getChildAt(6), R.id.newsName));
		assertEquals("已加载全部", text(home.gameList.getChildAt(7), R.id.listview_foot_more));

		// Once the footer says all is loaded, another pull up shows the last-page toast and never
		// requests page n=2.
		pull(home.firstRefreshView, -1500);
		assertEquals("最后一页了", ShadowToast.getTextOfLatestToast());
		assertTrue(!server.requests().contains("GET /api/news?kind=0&n=2"));
	}

	@Test
	public void anArticleOpensFromEitherListOnItsPage() throws Exception {
		// Row 1 of the headline list carries id 302; flag "0" marks an article from the headline
		// list, while the perks list below sends "1".
		home.gameList.getChildAt(1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("302", intent.getStringExtra("news_id"));
		assertEquals("0", intent.getStringExtra("flag"));
		// Building NewsActivity from the captured intent checks the URL it forms: newsContentUrl,
		// the id, "&flag=" with the flag, then "&mac=" with the device id.
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		assertEquals("资讯", ((TextView) news.findViewById(R.id.head_title)).getText().toString());
		assertEquals(UrlConfig.newsContentUrl + "302&flag=0&mac=" + UrlConfig.deviceId,
				shadowOf((WebView) news.findViewById(R.id.webview)).getLastLoadedUrl());

		home.secondGameList.getChildAt(0).performClick();
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("308", intent.getStringExtra("news_id"));
		assertEquals("1", intent.getStringExtra("flag"));
	}

	@Test
	public void bannersLoadSlideAndOpenTheGameOrTheArticle() throws Exception {
		// Both banner images are fetched from the stub server; the second gallery's image name
		// carries the article id 308 used below.
		assertTrue(server.requests().contains("GET /img/ad/101.png"));
		assertTrue(server.requests().contains("GET /img/ad/s308.png"));
		int shown = home.firstGallery.getSelectedItemPosition();
		// Waits up to 150 one-step settles for the gallery to advance on its own; the assertion
		// then requires exactly one step forward.
		for (int i = 0; i < 150 && home.firstGallery.getSelectedItemPosition() == shown; i++) {
			ServerTestSupport.settle(1);
		}
		assertEquals(shown + 1, home.firstGallery.getSelectedItemPosition());

		// A click on the first gallery opens GameDetail with the game's id and name, while the
		// second gallery opens the article instead.
		home.firstGallery.performItemClick(home.firstGallery.getSelectedView(), 0, 0);
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(GameDetail.class.getName(), game.getComponent().getClassName());
		assertEquals("101", game.getStringExtra("gameId"));
		assertEquals("三国名将", game.getStringExtra("gameName"));

		home.secondGallery.performItemClick(home.secondGallery.getSelectedView(), 0, 0);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("308", article.getStringExtra("news_id"));
		assertEquals("1", article.getStringExtra("flag"));
	}

	@Test
	public void dailySignInCreditsPointsOnceAndRefreshesThePersonalTab() throws Exception {
		// The personal tab is visited first so that its fragment exists and its power text can be
		// checked after the sign-in on the home tab.
		main.findViewById(R.id.huang).performClick();
		ServerTestSupport.settle(5);
		Fragment personal = shownFragment();
		main.findViewById(R.id.homepage).performClick();
		ServerTestSupport.settle(2);

		tap(home.signLayout);
		ServerTestSupport.settle(10);
		// The sign-in result is read from the server's record for this device: one consecutive
		// day, and the toast and the personal tab agree with it.
		Map<String, String> user = server.user(UrlConfig.deviceId);
		assertEquals("1", user.get("days"));
		assertEquals("连续1天签到", ShadowToast.getTextOfLatestToast());
		assertEquals("已签", home.signText.getText().toString());
		assertEquals("体力:" + user.get("power"), text(personal.getView(), R.id.power));

		// The second tap must not post again: exactly one POST /api/sign is logged, and the power
		// value is unchanged.
		tap(home.signLayout);
		ServerTestSupport.settle(5);
		assertEquals("您已经签过到了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Collections.frequency(server.requests(), "POST /api/sign"));
		assertEquals(user.get("power"), server.user(UrlConfig.deviceId).get("power"));
	}

	@Test
	public void theActivitiesButtonOpensTheActivitiesTab() throws Exception {
		// The activities button swaps the main container to HuangAcFragment, colours the mf_hd tab
		// label, and triggers that tab's home request for this device.
		tap(home.getView().findViewById(R.id.lay_hd));
		ServerTestSupport.settle(5);
		assertTrue(shownFragment() instanceof HuangAcFragment);
		assertEquals(main.getResources().getColor(R.color.menu_color),
				((TextView) main.findViewById(R.id.mf_hd)).getCurrentTextColor());
		assertTrue(server.requests().contains("GET /api/act/home?mac=" + UrlConfig.deviceId));
	}

	@Test
	public void giftBagsShowContentsGiveACodeAndListItInMyGiftBags() throws Exception {
		title(2).performClick();
		ServerTestSupport.settle(3);
		ListView list = home.bagListDisplay;
		// getCount counts adapter items; row 1 is gift 203 with 27 of 30 codes left.
		assertEquals(5, list.getCount());
		View row = list.getChildAt(1);
		assertEquals("御剑礼包", text(row, R.id.giftName));
		assertEquals("27/30", text(row, R.id.leftNum));

		// Clicking a row expands its content panel, with the contents and the use method each
		// shown on separate lines.
		list.performItemClick(row, 1, 0);
		ServerTestSupport.settle(5);
		assertEquals(View.VISIBLE, row.findViewById(R.id.content).getVisibility());
		assertEquals("飞剑x1\n经验丹x10", text(row, R.id.giftContent));
		assertEquals("角色界面\n福利-兑换", text(row, R.id.useMethod));

		// Claiming makes the server hand out a code, recorded under gift id 203 for this device,
		// and shows the got mark on the row.
		row.findViewById(R.id.robNum).performClick();
		ServerTestSupport.settle(5);
		assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, row.findViewById(R.id.haveGet).getVisibility());
		String code = server.claimedGifts(UrlConfig.deviceId).get("203");
		assertEquals("XJQY000004", code);

		// The refresh button reloads the page, so the my-gift count becomes 1 and the row's left
		// count drops to 26 while keeping the got mark.
		home.getView().findViewById(R.id.refresh).performClick();
		ServerTestSupport.settle(5);
		assertEquals("1", text(home.getView(), R.id.mygiftNum));
		assertEquals("26/30", text(list.getChildAt(1), R.id.leftNum));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.haveGet).getVisibility());

		// The captured intent is replayed into MyGiftbagActivity, whose list shows the claim; its
		// copy button must put the very code the server gave onto the clipboard.
		home.getView().findViewById(R.id.myGift).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity mine = Robolectric.buildActivity(MyGiftbagActivity.class, intent).setup().get();
		ServerTestSupport.settle(5);
		assertEquals("1", text(mine.getWindow().getDecorView(), R.id.sum));
		ListView gifts = (ListView) mine.findViewById(R.id.giftList);
		assertEquals("仙剑奇缘 御剑礼包", text(gifts.getChildAt(0), R.id.gameName));
		gifts.getChildAt(0).findViewById(R.id.copy).performClick();
		assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clip.getText().toString());
	}

	@Test
	public void aClosedMyGiftBagsScreenIsNoLongerKeptByTheApplication() throws Exception {
		// The screen is built with no intent, on top of the main activity that setUp launched.
		ActivityController<MyGiftbagActivity> mine = Robolectric.buildActivity(MyGiftbagActivity.class).setup();
		ServerTestSupport.settle(5);
		mine.get().findViewById(R.id.back).performClick();
		mine.pause().stop().destroy();
		// After the back click and a full teardown, the application's last kept activity is main
		// again, which shows the gift screen was removed from it.
		assertEquals(main, MyApplication.getInstance().removeLastActivity());
	}

	@Test
	public void aSecondTakeOfTheSameGiftIsRefusedAndGivesNoSecondCode() throws Exception {
		title(2).performClick();
		ServerTestSupport.settle(3);
		// Both clicks happen before any settle, so two claim requests reach the server; only one
		// code is recorded, and one success toast and one failure toast are shown.
		View rob = home.bagListDisplay.getChildAt(1).findViewById(R.id.robNum);
		// Two taps on the button before the first reply has come back.
		rob.performClick();
		rob.performClick();
		ServerTestSupport.settle(5);
		assertTrue(ShadowToast.showedToast("领取成功!"));
		assertTrue(ShadowToast.showedToast("领取失败"));
		assertEquals(1, server.claimedGifts(UrlConfig.deviceId).size());
		assertEquals(2, Collections.frequency(server.requests(), "GET /api/gift/claim?mac=" + UrlConfig.deviceId + "&gid=203"));
	}

	@Test
	public void aSignInTheServerRefusesShowsTheFailure() throws Exception {
		// The first sign-in succeeds, and the power it leaves is the baseline for the refused
		// attempt.
		tap(home.signLayout);
		ServerTestSupport.settle(10);
		String power = server.user(UrlConfig.deviceId).get("power");
		// The app's profile says unsigned (as a stale profile would); the server knows better.
		UrlConfig.userInfo.signState = "0";
		tap(home.signLayout);
		ServerTestSupport.settle(10);
		assertEquals("签到失败", ShadowToast.getTextOfLatestToast());
		assertEquals(power, server.user(UrlConfig.deviceId).get("power"));
		assertTrue(home.signLayout.isEnabled());
	}

	@Test
	public void aNextPageThatFailsToLoadSaysSoAndKeepsTheRows() throws Exception {
		// The server is stopped before the pull up, so the next-page load fails. The failure toast
		// shows, the six children remain, and home.loaded stays false.
		server.stop();
		pull(home.firstRefreshView, -1500);
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(6, home.gameList.getChildCount());
		assertFalse(home.loaded);
	}

	// ---------------------------------------------------------------- helpers

	private Fragment shownFragment() {
		// Returns whichever fragment the main activity currently shows in its content container.
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.relativeLayout);
	}

	private TextView title(int page) {
		// Each child of headLinear is a page cell whose first child is that page's title TextView.
		ViewGroup head = (ViewGroup) home.getView().findViewById(R.id.headLinear);
		return (TextView) ((ViewGroup) head.getChildAt(page)).getChildAt(0);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void tap(View v) {
		// Sends a down and an up at (1, 1), 50 ms apart, directly to the view, so its own touch
		// handling runs rather than only a click listener.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** A finger moved from (x0, y0) by (dx, dy) in ten steps, then lifted. */
	private static void drag(View v, float x0, float y0, float dx, float dy) {
		// Example: x0 40, dx 300 gives moves at x 70, 100, …, 340 at t+10 … t+100, and the up at x
		// 340 at t+110.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + dx * i / 10, y0 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x0 + dx, y0 + dy, 0));
	}

	private static void swipe(View pager, float x, float dx) throws InterruptedException {
		// The drag stays at y 100 and is purely horizontal.
		drag(pager, x, 100, dx, 0);
		ServerTestSupport.settle(3);
	}

	/** Pulls a home list down (dy > 0) or, scrolled to its end, up (dy < 0), and waits for the load. */
	private static void pull(View refreshView, float dy) throws InterruptedException {
		// Relies on the refresh view's second child being a ScrollView with a single content
		// child.
		ScrollView scroll = (ScrollView) ((ViewGroup) refreshView).getChildAt(1);
		// For an upward pull it scrolls by the content's full height (ScrollView clamps this to
		// its end), so the list sits at its bottom; for a downward pull it sits at the top.
		scroll.scrollTo(0, dy < 0 ? scroll.getChildAt(0).getHeight() : 0);
		// Upward pulls start at y 400, so dy −1500 ends at y −1100; downward pulls start at y 10
		// and end at y 1510.
		drag(refreshView, 10, dy < 0 ? 400 : 10, 0, dy);
		// Twenty settles leave time for the triggered network load and the list update.
		ServerTestSupport.settle(20);
	}
}

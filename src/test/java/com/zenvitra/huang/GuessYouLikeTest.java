/*
 * Tests the guess-you-like screens against the stub server. GuessYouLike shows game types from the
 * server two per row and saves the chosen ones to a type file under storageDir. GuessList reads
 * that file and pages games of those types from the server. setUp points storageDir at a fresh
 * temporary folder and forces the network and storage flags on, so each test starts with no saved
 * choice and can go offline by clearing networkConnected. pull is also used by
 * GiftbagActivityTest.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;
import com.zenvitra.util.Tool;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guess you like: the game types to choose from, and the games of the chosen types. */
@RunWith(RobolectricTestRunner.class)
public class GuessYouLikeTest {

	/**
	 * A new folder per test, removed by JUnit afterwards, so saved choices and cached lists never
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
		// The trailing slash matters because paths are built by concatenation, as in storageDir +
		// "type/type.type".
		UrlConfig.storageDir = folder.getRoot().getPath() + "/";
		// These static flags are reset every time because tests below change networkConnected.
		UrlConfig.networkConnected = true;
		UrlConfig.storageWritable = true;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void chosenTypeIsSavedAndListsItsGamesWhichOpenTheirDetail() throws Exception {
		GuessYouLike like = Robolectric.buildActivity(GuessYouLike.class).setup().get();
		ServerTestSupport.settle(10);
		assertEquals(View.GONE, like.progressLayout.getVisibility());
		// Six types in the server's games, two a row.
		assertEquals(3, like.listLayout.getChildCount());
		// The first row's second cell, which is 角色扮演 in the server's order.
		View rolePlay = ((ViewGroup) like.listLayout.getChildAt(0)).getChildAt(1);
		assertEquals("角色扮演", text(rolePlay, R.id.gameType));
		assertEquals("2", text(rolePlay, R.id.gameNum));
		// The tap marks the type chosen. nextStep writes each chosen type followed by '#', then
		// starts GuessList.
		rolePlay.performClick();
		like.findViewById(R.id.nextStep).performClick();
		assertEquals("角色扮演#", Tool.readTextFile(UrlConfig.storageDir + "type/type.type"));
		Intent next = shadowOf(like).getNextStartedActivity();
		assertEquals(GuessList.class.getName(), next.getComponent().getClassName());

		GuessList list = Robolectric.buildActivity(GuessList.class, next).setup().get();
		ServerTestSupport.settle(10);
		assertEquals(View.GONE, list.progressLayout.getVisibility());
		assertEquals("角色扮演", text(list.findViewById(R.id.typeShow), R.id.gameType));
		// The types are gb2312-encoded into the query, starting at page 0.
		String query = "GET /api/guess/games?types=" + URLEncoder.encode("角色扮演", "gb2312");
		assertTrue(server.requests().contains(query + "&n=0"));
		// gridView is the pull wrapper; the GridView that holds the cells is inside it.
		GridView grid = (GridView) list.gridView.getRefreshableView();
		assertEquals("魔域传说", text(grid.getChildAt(0), R.id.gameName));
		assertEquals("仙剑奇缘", text(grid.getChildAt(1), R.id.gameName));

		// Next page: nothing more of this type; a refresh asks again and keeps the list.
		pull(list.gridView, -300);
		// Page-1 requests go 1 then 2, and both adapter and items stay at 2, so the refresh
		// appended nothing.
		assertEquals(1, requests(server, query + "&n=1"));
		pull(list.gridView, 300);
		assertEquals(2, requests(server, query + "&n=1"));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(2, list.items.size());

		// The icon inside the cell opens GameDetail with that game's id.
		grid.getChildAt(0).findViewById(R.id.gameIco).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(GameDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("107", detail.getStringExtra("gameId"));

		// The server counted the pick: the type now shows one person.
		like = Robolectric.buildActivity(GuessYouLike.class).setup().get();
		ServerTestSupport.settle(10);
		// peopleNum of the same 角色扮演 cell.
		assertEquals("1", text(((ViewGroup) like.listLayout.getChildAt(0)).getChildAt(1), R.id.peopleNum));
	}

	@Test
	public void failedOrEmptyLoadsEndTheSpinnerWithTheirText() throws Exception {
		// An unreachable server still hides the spinner, and the tips text offers a retry.
		UrlConfig.setServer("http://127.0.0.1:1/");
		GuessYouLike like = Robolectric.buildActivity(GuessYouLike.class).setup().get();
		ServerTestSupport.settle(10);
		assertEquals(View.GONE, like.progressLayout.getVisibility());
		assertEquals("小哥网络不给力啊，请点击重试！", like.tipsText.getText().toString());

		// Offline without a cached copy there is nothing to list.
		UrlConfig.networkConnected = false;
		like = Robolectric.buildActivity(GuessYouLike.class).setup().get();
		ServerTestSupport.settle(10);
		assertEquals(View.GONE, like.progressLayout.getVisibility());
		assertEquals("暂无数据", like.tipsText.getText().toString());

		// No type chosen yet: the list asks for the default type, which has no games.
		UrlConfig.networkConnected = true;
		UrlConfig.setServer(server.baseUrl());
		// Built without an intent, and the temporary folder has no type file, so the list requests
		// 网络游戏.
		GuessList list = Robolectric.buildActivity(GuessList.class).setup().get();
		ServerTestSupport.settle(10);
		assertTrue(server.requests().contains("GET /api/guess/games?types="
				+ URLEncoder.encode("网络游戏", "gb2312") + "&n=0"));
		assertEquals(View.GONE, list.progressLayout.getVisibility());
		// An empty result shows emptyLayout with the no-data text.
		assertEquals(View.VISIBLE, list.emptyLayout.getVisibility());
		assertEquals("暂无数据", list.tipsText.getText().toString());
	}

	@Test
	public void aRefreshThatFailsAddsNoRowsAgain() throws Exception {
		// Written before GuessList is built, because it reads the file when created; this choice
		// yields the two 角色扮演 games.
		Tool.writeTextFile("角色扮演", UrlConfig.storageDir + "type/type.type");
		GuessList list = Robolectric.buildActivity(GuessList.class).setup().get();
		ServerTestSupport.settle(10);
		assertEquals(2, list.items.size());
		UrlConfig.setServer("http://127.0.0.1:1/");
		// A failed refresh keeps the two rows and adds none.
		pull(list.gridView, 300);
		assertEquals(2, list.items.size());
	}

	@Test
	public void savedChoiceIsShownChosenAndOfflineTheCachedTypesList() throws Exception {
		// Two types saved in the file's '#'-terminated form.
		Tool.writeTextFile("益智#棋牌#", UrlConfig.storageDir + "type/type.type");
		GuessYouLike like = Robolectric.buildActivity(GuessYouLike.class).setup().get();
		ServerTestSupport.settle(10);
		assertEquals(3, like.listLayout.getChildCount());
		// Rows in the server's order: 策略 角色扮演 / 休闲 益智 / 棋牌 竞速.
		int chosen = 0;
		// entries holds one GuessLikeInfo per type, and exactly the two saved ones come up
		// selected.
		for (Object entry : like.entries) {
			chosen += ((com.zenvitra.huang.model.GuessLikeInfo) entry).selected ? 1 : 0;
		}
		assertEquals(2, chosen);
		// Unchoosing both leaves nothing to look for: the screen says so and opens nothing.
		((ViewGroup) like.listLayout.getChildAt(1)).getChildAt(1).performClick();
		((ViewGroup) like.listLayout.getChildAt(2)).getChildAt(0).performClick();
		// With 益智 (row 1, cell 1) and 棋牌 (row 2, cell 0) both unselected, nextStep refuses with a
		// toast and starts nothing. It still rewrites the file as empty.
		like.findViewById(R.id.nextStep).performClick();
		assertEquals("你还没有选择类型", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(like).getNextStartedActivity());
		assertEquals("", Tool.readTextFile(UrlConfig.storageDir + "type/type.type"));

		// Offline, the types come from the copy kept by the earlier online load: no new types
		// request is made and the same rows appear.
		int before = requests(server, "GET /api/guess/types");
		UrlConfig.networkConnected = false;
		like = Robolectric.buildActivity(GuessYouLike.class).setup().get();
		ServerTestSupport.settle(10);
		assertEquals(3, like.listLayout.getChildCount());
		assertEquals("益智", text(((ViewGroup) like.listLayout.getChildAt(1)).getChildAt(1), R.id.gameType));
		assertEquals(before, requests(server, "GET /api/guess/types"));
	}

	static int requests(StubServer server, String prefix) {
		// Matches by prefix, so a prefix without the page part counts every page.
		int n = 0;
		for (String request : server.requests()) {
			n += request.startsWith(prefix) ? 1 : 0;
		}
		return n;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Drags a pull list down (dy > 0) or up (dy < 0) from its middle, lets go and waits for the load. */
	static void pull(View list, int dy) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// Starts from the middle of the view.
		float x = list.getWidth() / 2f;
		float y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, 10 ms apart, each a tenth further: for dy 300, y goes down by 30, 60 and
			// so on up to 300, and the up lands at the full offset. dispatchTouchEvent goes
			// through the wrapper's own intercept handling.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
		ServerTestSupport.settle(10);
	}
}

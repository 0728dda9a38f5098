/*
 * Exercises the game tab's three lists against the stub server: new games, all games with letter
 * categories and search, and open servers. openGameTab takes the fragment out of MainActivity by
 * reflection. scrollToEnd and pull stand in for the gestures that trigger the next page and a
 * refresh. count and calls read the request log the stub keeps. The tests check pages of 10, the
 * footer text after each load, that a refresh requests page 0 again and replaces rows instead of
 * appending, and the extras a row tap puts into the GameDetail intent.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.adapter.GoodGameAdapter;
import com.zenvitra.adapter.NewGameAdapter;
import com.zenvitra.adapter.SearchGameAdapter;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GameItem;
import com.zenvitra.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.zenvitra.ServerTestSupport.rowTexts;
import static com.zenvitra.ServerTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game tab: its three lists, their paging and refresh, its search box and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

	private StubServer server;
	/**
	 * Set by the tests that launch the app; tap reads the next started activity from it.
	 */
	private Activity main;

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the app and taps the game tab. */
	static GameFragment openGameTab(Activity main) throws Exception {
		// The fragment is read only after the tap and settle, so it is the one the tap showed.
		main.findViewById(R.id.game).performClick();
		settle(10);
		// gameFragment is a private field of MainActivity, hence the reflection; renaming that
		// field breaks every caller of this helper.
		Field field = MainActivity.class.getDeclaredField("gameFragment");
		field.setAccessible(true);
		return (GameFragment) field.get(main);
	}

	/** Scrolls the list to its footer and lets the list's scroll listener see it stop there. */
	static void scrollToEnd(ListView list) throws InterruptedException {
		// Selects the last row, the footer, then hands the scroll listener an idle state by hand,
		// because no real scroll happens in the test. The listener is what loads the next page.
		list.setSelection(list.getCount() - 1);
		settle(2);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle(10);
	}

	/** Pulls the list down from its top and lets go. */
	private static void pull(ListView list) throws InterruptedException {
		// Scrolls back to the top half a height at a time, capped at 100 steps so a list that
		// cannot move still ends the loop.
		for (int i = 0; i < 100 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight() / 2);
		}
		settle(2);
		long t = SystemClock.uptimeMillis();
		// A down, a 590-pixel drag downward and an up at the same x go through the list's own
		// touch handling, where the pull is detected.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
		settle(10);
	}

	/** Taps the row at this list position and returns the screen it opens. */
	private Intent tap(ListView list, int position) throws InterruptedException {
		// A fresh row view makes the click work whether or not that row is laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return ServerTestSupport.nextStartedActivity(main);
	}

	private int count(String request) {
		// Matches whole request strings exactly, query order included, whereas calls matches any
		// request by its prefix.
		return Collections.frequency(server.requests(), request);
	}

	/** The number of requests the server got that start so. */
	static long calls(StubServer server, String start) {
		return server.requests().stream().filter(r -> r.startsWith(start)).count();
	}

	@Test
	public void newGamesLoadPageOnScrollRefreshOnPullAndOpenTheTappedGame() throws Exception {
		// These arguments give enough new games for two pages, 10 and then 9, making 19.
		server = ServerTestSupport.startServerWithGames(12, 1);
		main = ServerTestSupport.launchApp();
		GameFragment game = openGameTab(main);
		List<String> names = rowTexts(game.firstListView, R.id.gameName);
		assertEquals(Arrays.asList("天天赛车", "三国名将", "仙剑奇缘"), names.subList(0, 3));
		assertEquals(10, names.size());
		assertEquals(main.getString(R.string.load_more), game.firstFooterText.getText().toString());

		scrollToEnd(game.firstListView);
		// Exactly once: stopping at the footer must fire a single page load.
		assertEquals(1, count("GET /api/game/new?n=1"));
		assertEquals(19, rowTexts(game.firstListView, R.id.gameName).size());
		assertEquals(main.getString(R.string.load_full), game.firstFooterText.getText().toString());

		pull(game.firstListView);
		// Two page-0 requests, the first load and the refresh. The rows afterwards equal the first
		// page alone, so a refresh replaces the rows.
		assertEquals(2, count("GET /api/game/new?n=0"));
		assertEquals(names, rowTexts(game.firstListView, R.id.gameName));

		// Position 2 is the second name, because one leading row comes before the games.
		Intent detail = tap(game.firstListView, 2);
		assertEquals(GameDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("gameId"));
		assertEquals("三国名将", detail.getStringExtra("gameName"));
	}

	@Test
	public void allGamesAndLetterCategoriesLoadPageRefreshAndOpenTheTappedGame() throws Exception {
		server = ServerTestSupport.startServerWithGames(12, 1);
		main = ServerTestSupport.launchApp();
		GameFragment game = openGameTab(main);
		// Pager page 1 is the all-games list, which starts with 斗地主 and 开心消除 before any category
		// is chosen.
		game.viewPager.setCurrentItem(1);
		settle(10);
		assertEquals(Arrays.asList("斗地主", "开心消除"), rowTexts(game.searchListView, R.id.gameName).subList(0, 2));

		// A-E: the twelve "C" games, then 斗地主.
		((View) game.pages.get(1)).findViewById(R.id.a_e_game).performClick();
		settle(10);
		// The category button reloads from page 0, naming its group as m=1.
		assertEquals(1, count("GET /api/game/letter?n=0&m=1"));
		assertEquals(10, rowTexts(game.searchListView, R.id.gameName).size());
		scrollToEnd(game.searchListView);
		assertEquals(1, count("GET /api/game/letter?n=1&m=1"));
		List<String> names = rowTexts(game.searchListView, R.id.gameName);
		// The second page adds 3 to the first 10, and 斗地主 comes last.
		assertEquals(13, names.size());
		assertEquals("测试游戏1", names.get(0));
		assertEquals("斗地主", names.get(12));

		// The refresh goes back to page 0 of the chosen category, not the unfiltered list, and
		// drops back to 10 rows.
		pull(game.searchListView);
		assertEquals(2, count("GET /api/game/letter?n=0&m=1"));
		assertEquals(10, rowTexts(game.searchListView, R.id.gameName).size());

		// Position 1 is the first name, again shifted by the one leading row.
		Intent detail = tap(game.searchListView, 1);
		assertEquals("901", detail.getStringExtra("gameId"));
		assertEquals("测试游戏1", detail.getStringExtra("gameName"));
	}

	@Test
	public void openServerListLoadsPagesRefreshesAndOpensTheServersGame() throws Exception {
		server = ServerTestSupport.startServerWithGames(12, 1);
		main = ServerTestSupport.launchApp();
		GameFragment game = openGameTab(main);
		game.viewPager.setCurrentItem(2);
		settle(10);
		// The open-server list has the same paging as new games: 10, then 19 after page 1.
		List<String> servers = rowTexts(game.thirdListView, R.id.serverName);
		assertEquals(Arrays.asList("赛道1服", "双线2服"), servers.subList(0, 2));
		assertEquals(10, servers.size());
		scrollToEnd(game.thirdListView);
		assertEquals(1, count("GET /api/game/open?n=1"));
		assertEquals(19, rowTexts(game.thirdListView, R.id.serverName).size());

		pull(game.thirdListView);
		assertEquals(2, count("GET /api/game/open?n=0"));
		assertEquals(servers, rowTexts(game.thirdListView, R.id.serverName));

		// A server row opens the detail of its game, here 101, not a server screen.
		Intent detail = tap(game.thirdListView, 2);
		assertEquals("101", detail.getStringExtra("gameId"));
		assertEquals("三国名将", detail.getStringExtra("gameName"));
	}

	@Test
	public void searchBoxShowsTheMatchesOrNoDataAndRefusesAnEmptyWord() throws Exception {
		server = ServerTestSupport.startServer();
		main = ServerTestSupport.launchApp();
		GameFragment game = openGameTab(main);
		game.viewPager.setCurrentItem(1);
		settle(10);
		// The spaces around the word do not reach the request: exactly one page-0 search request
		// with this encoded keyword is made.
		game.searchEditText.setText(" 三国 ");
		game.searchButton.performClick();
		settle(10);
		assertEquals(1, count("GET /api/game/search?kw=%C8%FD%B9%FA&n=0"));
		assertEquals(Arrays.asList("三国名将"), rowTexts(game.searchListView, R.id.gameName));
		// One match loads everything, so the footer reads all-loaded, and the button is enabled
		// again after the search.
		assertEquals("已加载全部", game.searchFooterText.getText().toString());
		assertTrue(game.searchButton.isEnabled());

		game.searchEditText.setText("没有这个");
		game.searchButton.performClick();
		settle(10);
		// With no matches the list empties and the footer shows the no-data text instead.
		assertEquals(0, rowTexts(game.searchListView, R.id.gameName).size());
		assertEquals("暂无数据", game.searchFooterText.getText().toString());

		game.searchEditText.setText("  ");
		game.searchButton.performClick();
		settle(5);
		assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
		// A blank word gets a toast and no request, so the total stays at the two searches made
		// above.
		assertEquals(2, calls(server, "GET /api/game/search"));
	}

	@Test
	public void aTabLeftBySwipingCanBeTappedAgain() throws Exception {
		server = ServerTestSupport.startServer();
		main = ServerTestSupport.launchApp();
		GameFragment game = openGameTab(main);
		game.viewPager.setCurrentItem(2);
		settle(5);
		// headLinear holds one group per tab, and the first child of each group is the tappable
		// title. After moving to page 2 through the pager, tapping tab 0 must still switch back.
		ViewGroup titles = (ViewGroup) game.getView().findViewById(R.id.headLinear);
		((ViewGroup) titles.getChildAt(0)).getChildAt(0).performClick();
		settle(5);
		assertEquals(0, game.viewPager.getCurrentItem());
	}

	@Test
	public void aFailedPageShowsTheErrorAndTheNextScrollRetriesIt() throws Exception {
		server = ServerTestSupport.startServerWithGames(12, 1);
		main = ServerTestSupport.launchApp();
		GameFragment game = openGameTab(main);
		// Pointing the base URL at port 1 on the local machine, where the stub is not listening,
		// makes the next page load fail.
		UrlConfig.setServer("http://127.0.0.1:1/");
		scrollToEnd(game.firstListView);
		assertEquals(main.getString(R.string.load_error), game.firstFooterText.getText().toString());
		// The failed page keeps the 10 rows already shown.
		assertEquals(10, rowTexts(game.firstListView, R.id.gameName).size());

		UrlConfig.setServer(server.baseUrl());
		// With the server restored, the next scroll reaches 19 rows, so the failure did not move
		// on past the page it missed.
		scrollToEnd(game.firstListView);
		assertEquals(19, rowTexts(game.firstListView, R.id.gameName).size());
	}

	@Test
	public void aRecycledRowDropsTheBadgeOfTheGameItShowedBefore() throws Exception {
		server = ServerTestSupport.startServer();
		ArrayList<GameItem> games = new ArrayList<GameItem>();
		// The two games are identical except for isFirst; only the first should show the badge
		// background.
		for (boolean first : new boolean[] { true, false }) {
			GameItem game = new GameItem();
			game.gameId = game.gameName = game.type = game.stage = game.iconUrl = game.downNum = "1";
			game.date = "2030-01-02 10:00";
			game.platform = "0";
			game.starLevel = "3.0";
			game.isFirst = first;
			games.add(game);
		}
		Context context = ServerTestSupport.context();
		for (BaseAdapter adapter : new BaseAdapter[] { new NewGameAdapter(context, games),
				new GoodGameAdapter(context, games), new SearchGameAdapter(context, games) }) {
			// Each adapter binds row 0 fresh, then rebinds that same view to game 1 as
			// convertView. The badge must be cleared, or the recycled row would keep it.
			View row = adapter.getView(0, null, null);
			assertNotNull(row.findViewById(R.id.firstImage).getBackground());
			assertNull(adapter.getView(1, row, null).findViewById(R.id.firstImage).getBackground());
		}
	}
}

/*
 * Tests SearchActivity opened the way a user reaches it: launch the app, open the game tab, tap
 * search, and build the activity that was started. Each test starts its own stub server, one of
 * them seeded with games, and tearDown stops it, so every test must assign server. Hot words are
 * read from randomTextView's textViews list.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import static com.zenvitra.ServerTestSupport.rowTexts;
import static com.zenvitra.ServerTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SearchActivity, opened from the game tab's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private StubServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	private SearchActivity openSearch() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		GameFragment game = GameFragmentTest.openGameTab(main);
		game.getView().findViewById(R.id.search).performClick();
		Intent intent = ServerTestSupport.nextStartedActivity(main);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		settle(20);
		return search;
	}

	/** The hot words shown. */
	private static Set<String> words(SearchActivity search) {
		Set<String> words = new HashSet<String>();
		for (Object view : search.randomTextView.textViews) {
			// Only views still attached and visible count, so views dropped from the layout are
			// not taken as shown words.
			if (((View) view).getParent() != null && ((View) view).getVisibility() == View.VISIBLE) {
				words.add(((TextView) view).getText().toString());
			}
		}
		return words;
	}

	private void search(SearchActivity search, String word) throws InterruptedException {
		((EditText) search.findViewById(R.id.searchText)).setText(word);
		search.searchButton.performClick();
		settle(10);
	}

	@Test
	public void hotWordsChangeAndSearchAWordTheNextPageAndTheTappedGame() throws Exception {
		server = ServerTestSupport.startServerWithGames(12, 1);
		SearchActivity search = openSearch();
		Set<String> keywords = new HashSet<String>(Arrays.asList("三国", "仙侠", "跑酷", "消除", "赛车"));
		assertEquals(keywords, words(search));
		LinkedList before = search.randomTextView.textViews;
		search.findViewById(R.id.change).performClick();
		settle(20);
		// The change button replaces the list object itself, which assertNotSame checks by
		// identity; the same five words are then shown again.
		assertNotSame(before, search.randomTextView.textViews);
		assertEquals(keywords, words(search));

		// Tapping the view whose text matches starts a search for that word.
		for (Object view : search.randomTextView.textViews) {
			if (((TextView) view).getText().toString().equals("赛车")) {
				((View) view).performClick();
			}
		}
		settle(10);
		// A hot-word search asks for page n=0, with the keyword percent-encoded in the query.
		assertTrue(server.requests().contains("GET /api/game/search?kw=%C8%FC%B3%B5&n=0"));
		assertEquals(Arrays.asList("天天赛车"), rowTexts(search.listView, R.id.gameName));
		search.findViewById(R.id.back).performClick();
		// Back from the results hides the list and shows the hot words again instead of leaving
		// the screen.
		assertEquals(View.GONE, search.findViewById(R.id.showlist).getVisibility());
		assertEquals(View.VISIBLE, search.randomTextView.getVisibility());

		search(search, "测试");
		// The first page shows 10 rows. The footer fetches page n=1, which adds 2 to reach 12, and
		// the footer is then removed.
		assertEquals(10, rowTexts(search.listView, R.id.gameName).size());
		search.moreFooterView.performClick();
		settle(10);
		assertTrue(server.requests().contains("GET /api/game/search?kw=%B2%E2%CA%D4&n=1"));
		assertEquals(12, rowTexts(search.listView, R.id.gameName).size());
		assertEquals(0, search.listView.getFooterViewsCount());

		// Tapping a row starts GameDetail with that game's id and name as extras.
		search.listView.performItemClick(search.listView.getChildAt(0), 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(GameDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("901", detail.getStringExtra("gameId"));
		assertEquals("测试游戏1", detail.getStringExtra("gameName"));

		// The first back leaves the results and the second finishes the activity.
		search.findViewById(R.id.back).performClick();
		assertFalse(search.isFinishing());
		search.findViewById(R.id.back).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void anEmptyWordOrNoNetworkSearchesNothingAndNoMatchShowsNoData() throws Exception {
		server = ServerTestSupport.startServer();
		SearchActivity search = openSearch();
		// A word of spaces only is refused with a toast and sends no request.
		search(search, "  ");
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GameFragmentTest.calls(server, "GET /api/game/search"));

		search(search, "没有这个");
		// A search with no matches shows the no-data layout and an empty list.
		assertEquals(View.VISIBLE, search.noDataLayout.getVisibility());
		assertEquals(0, rowTexts(search.listView, R.id.gameName).size());

		ServerTestSupport.goOffline();
		search(search, "三国");
		assertEquals("请检查网络连接！", ShadowToast.getTextOfLatestToast());
		// The count stays at one, from the no-match search, so the offline search sent nothing and
		// the search button is enabled again.
		assertEquals(1, GameFragmentTest.calls(server, "GET /api/game/search"));
		assertTrue(search.searchButton.isEnabled());
	}
}

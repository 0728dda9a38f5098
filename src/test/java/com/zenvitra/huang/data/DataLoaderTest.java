/*
 * Calls DataLoader's static fetch methods directly against a StubServer to check paging, caching
 * and offline behaviour for news, new-game lists and user profiles. Each call returns the parsed
 * model, and the tests compare it with what the server holds and count entries in the server's
 * request log to tell network fetches from cache reads. ServerTestSupport.goOffline switches the
 * loader to reading only its cached copies.
 */
package com.zenvitra.huang.data;

import android.content.Context;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GameItem;
import com.zenvitra.huang.model.GoodgameList;
import com.zenvitra.huang.model.NewsItem;
import com.zenvitra.huang.model.UserInfo;
import com.zenvitra.stub.StubServer;
import com.zenvitra.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

	private StubServer server;
	/**
	 * Taken from ServerTestSupport and passed to every loader call.
	 */
	private Context context;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
		context = ServerTestSupport.context();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newsPagesComeFromTheServerAndPageZeroServesOffline() {
		ArrayList first = DataLoader.getNewsList(context, UrlConfig.newsUrl + "0", 0, 0);
		ArrayList second = DataLoader.getNewsList(context, UrlConfig.newsUrl + "0", 1, 0);
		// Page 0 returns six news items and page 1 between one and five, so the list spans exactly
		// two pages.
		assertEquals(6, first.size());
		assertTrue(second.size() > 0 && second.size() < 6);
		NewsItem top = (NewsItem) first.get(0);
		assertTrue(!Tool.isBlank(top.id) && !Tool.isBlank(top.title));
		// Page index 1 reaches the server as n=1 on the news kind given by the URL suffix.
		assertTrue(server.requests().contains("GET /api/news?kind=0&n=1"));

		// Offline, page 0 comes from the cache with the same top title, while page 1 gives an
		// empty list, not null.
		ServerTestSupport.goOffline();
		ArrayList cached = DataLoader.getNewsList(context, UrlConfig.newsUrl + "0", 0, 0);
		assertEquals(top.title, ((NewsItem) cached.get(0)).title);
		assertEquals(0, DataLoader.getNewsList(context, UrlConfig.newsUrl + "0", 1, 0).size());
	}

	@Test
	public void cachedListSkipsTheNetworkUnlessForced() {
		// With the last argument false a cached list may be returned; the second call adds no
		// request, and only the forced call with true adds exactly one.
		GoodgameList games = DataLoader.getNewgameList(context, UrlConfig.newGameUrl + "0", 0, "newgame", false);
		assertTrue(games.getItems().size() > 0);
		assertTrue(!Tool.isBlank(((GameItem) games.getItems().get(0)).gameName));
		int before = server.requests().size();
		DataLoader.getNewgameList(context, UrlConfig.newGameUrl + "0", 0, "newgame", false);
		assertEquals(before, server.requests().size());
		DataLoader.getNewgameList(context, UrlConfig.newGameUrl + "0", 0, "newgame", true);
		assertEquals(before + 1, server.requests().size());
	}

	@Test
	public void failedFetchWithoutCacheIsNullAndOfflineIsEmpty() {
		// Nothing listens on port 1 and nothing is cached yet, so the fetch returns null; offline
		// the same call returns an empty list instead.
		UrlConfig.setServer("http://127.0.0.1:1/");
		assertNull(DataLoader.getNewgameList(context, UrlConfig.newGameUrl + "0", 0, "newgame", false));
		ServerTestSupport.goOffline();
		assertEquals(0, DataLoader.getNewgameList(context, UrlConfig.newGameUrl + "0", 0, "newgame", false)
				.getItems().size());
	}

	@Test
	public void userProfileIsSignedAndCached() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mac", "a1b2c3");
		// The key is the MD5 hex of the mac value followed by UrlConfig.apiSecret, which the
		// server checks.
		params.put("key", Tool.md5Hex("a1b2c3" + UrlConfig.apiSecret));
		UserInfo user = DataLoader.getUserInfo(context, UrlConfig.userConfigUrl, params, "UTF-8", true);
		assertEquals(server.user("a1b2c3").get("nickname"), user.nickname);
		assertEquals(server.user("a1b2c3").get("power"), user.power);

		// A wrong signature is refused; the cached profile stands in.
		params.put("key", "bad");
		// With a wrong key the server refuses, and the loader returns the profile it cached from
		// the signed call.
		assertEquals(user.nickname, DataLoader.getUserInfo(context, UrlConfig.userConfigUrl, params, "UTF-8", true).nickname);
		ServerTestSupport.goOffline();
		// Offline with the last argument false, the cached profile is still returned with a
		// nickname.
		assertNotNull(DataLoader.getUserInfo(context, UrlConfig.userConfigUrl, params, "UTF-8", false).nickname);
	}
}

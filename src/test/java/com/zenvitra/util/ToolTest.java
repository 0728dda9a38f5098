package com.zenvitra.util;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GameItem;
import com.zenvitra.huang.model.GiftInfo;
import com.zenvitra.stub.StubServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
		UrlConfig.deviceId = "c0ffee";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void giftListAndSumParseFromTheServer() {
		String reply = Tool.streamToString(Tool.openGetStream(UrlConfig.giftListUrl + UrlConfig.deviceId + "&n=0"));
		ArrayList gifts = Tool.parseGiftList(reply);
		assertTrue(gifts.size() > 0);
		GiftInfo gift = (GiftInfo) gifts.get(0);
		assertFalse(Tool.isBlank(gift.giftId) || Tool.isBlank(gift.gameName));
		assertEquals("0", Tool.parseGiftSum(reply));

		// A claimed gift shows in the sum and in the user's own list.
		assertEquals("1", Tool.streamToString(Tool.openGetStream(UrlConfig.getGiftUrl + UrlConfig.deviceId + "&gid=" + gift.giftId)));
		String mine = Tool.streamToString(Tool.openGetStream(UrlConfig.myGiftUrl + UrlConfig.deviceId));
		assertEquals("1", Tool.parseGiftSum(mine));
		assertEquals(server.claimedGifts(UrlConfig.deviceId).get(gift.giftId),
				((java.util.Map) Tool.parseMyGifts(mine, "mygift").get(0)).get("code"));
	}

	@Test
	public void searchResultsParseWithTheirStarLevel() {
		ArrayList games = Tool.parseGameList(Tool.streamToString(Tool.openGetStream(UrlConfig.goodGameUrl + "0")), "goodgame");
		GameItem game = (GameItem) games.get(0);
		assertEquals("0", game.starLevel);
		assertTrue(Float.parseFloat(game.starLevel) >= 0);
		// "0" (nothing found) and a failed request give empty lists, not errors.
		assertEquals(0, Tool.parseGameList("0", "search").size());
		assertEquals("", Tool.streamToString(Tool.openGetStream("http://127.0.0.1:1/")));
	}

	@Test
	public void formPostsAreSignedWithLowerCaseMd5() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Tool.md5Hex("abc"));
		java.util.Map<String, String> form = new java.util.HashMap<String, String>();
		form.put("mac", UrlConfig.deviceId);
		form.put("key", Tool.md5Hex(UrlConfig.deviceId + UrlConfig.apiSecret));
		String sign = Tool.streamToString(Tool.postForm(UrlConfig.signUrl, form, "UTF-8"));
		assertEquals(4, sign.split("#").length);
		// The same day again is refused.
		assertEquals("0", Tool.streamToString(Tool.postForm(UrlConfig.signUrl, form, "UTF-8")));
	}

	@Test
	public void textFilesKeepTheirContentExactly() throws Exception {
		String path = ServerTestSupport.context().getCacheDir() + "/x/Power/power.type";
		Tool.writeTextFile("20261215", path);
		assertEquals("20261215", Tool.readTextFile(path));
		assertEquals(null, Tool.readTextFile(path + ".missing"));
	}
}

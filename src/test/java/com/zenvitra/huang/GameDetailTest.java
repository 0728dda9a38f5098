/*
 * Drives the game detail screen and the comment, gift and open-server screens it opens, under
 * Robolectric and against a stub server that each test starts and tearDown stops. openDetail
 * launches the app, taps a game in the game tab's new-games list and builds the GameDetail from
 * the intent that tap started. open taps a button, checks which class the started intent targets,
 * and builds that screen. Each test compares what the screens show with the server's data, and
 * where the stub records state (power, comments, votes, claimed gifts) it reads that state back.
 * settle is called after each action so background loads finish before the asserts run.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.adapter.GiftAdapter2;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GiftInfo;
import com.zenvitra.stub.StubServer;
import com.zenvitra.util.Tool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenvitra.ServerTestSupport.rowTexts;
import static com.zenvitra.ServerTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GameDetail, opened from the game tab, and the comment, gift and open-server screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	/**
	 * Every test assigns this first, because tearDown stops it without any check.
	 */
	private StubServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the app, opens the game tab and taps the named game in the new-games list. */
	private static GameDetail openDetail(String gameName) throws Exception {
		Activity main = ServerTestSupport.launchApp();
		GameFragment game = GameFragmentTest.openGameTab(main);
		// rowTexts returns only the game names, but the adapter has one leading row before the
		// games, so adapter position is name index plus one. For example, 三国名将 at index 1 is
		// clicked at position 2, the same position GameFragmentTest taps.
		int position = rowTexts(game.firstListView, R.id.gameName).indexOf(gameName) + 1;
		// The row view for the click is built fresh from the adapter, so the click works even when
		// that row is not laid out on screen.
		game.firstListView.performItemClick(game.firstListView.getAdapter().getView(position, null, game.firstListView), position, 0);
		// The detail is built from the very intent the click started, so it receives the gameId
		// and gameName extras the list put into it.
		GameDetail detail = Robolectric.buildActivity(GameDetail.class, ServerTestSupport.nextStartedActivity(main)).setup().get();
		// Lets the detail's loads finish before callers read its text, screenshots and
		// recommendations.
		settle(20);
		return detail;
	}

	/** Taps the view and starts the activity it opens. */
	private static <T extends Activity> T open(Activity from, View button, Class<T> type) throws Exception {
		button.performClick();
		// Robolectric records started activities instead of launching them. The assert catches a
		// button that is wired to the wrong screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the screen starts its own load with the
		// intent's extras.
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		settle(10);
		return screen;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row at this adapter position, as the list shows it. */
	private static View row(ListView list, int position) {
		// getChildAt counts only on-screen children, so the adapter position is shifted by the
		// first visible one. For example, position 2 with position 1 first visible is child 1. A
		// row scrolled out of view gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void detailShowsTheGameTogglesItsIntroAndFollowsARecommendation() throws Exception {
		server = ServerTestSupport.startServer();
		GameDetail detail = openDetail("三国名将");
		// Fetches the same game record straight from the server, so the screen is compared with
		// live data. 101 is the id that a tap on this name carries.
		JSONObject game = new JSONObject(Tool.streamToString(Tool.openGetStream(UrlConfig.gameDetailUrl + "101")));
		assertEquals("三国名将", detail.gameNameText.getText().toString());
		// Size gets an M suffix, while version and type are each followed by a separator, as the
		// screen formats them.
		assertEquals(game.getString("size") + "M", detail.sizeText.getText().toString());
		assertEquals("版本" + game.getString("version") + " | ", detail.versionText.getText().toString());
		assertEquals(game.getString("type") + " | ", detail.gameTypeText.getText().toString());
		assertEquals(game.getString("intro"), detail.gameIntroText.getText().toString());

		// The toggle expands the intro to unlimited lines and relabels itself. Tapping the intro
		// text itself collapses it back to five lines, so both views drive the same state.
		detail.showDetailText.performClick();
		assertEquals("收起", detail.showDetailText.getText().toString());
		assertEquals(Integer.MAX_VALUE, detail.gameIntroText.getMaxLines());
		detail.gameIntroText.performClick();
		assertEquals("查看更多", detail.showDetailText.getText().toString());
		assertEquals(5, detail.gameIntroText.getMaxLines());

		// Two screenshots, each sized from the screen once its image came: 320 px wide here.
		assertEquals(2, detail.imageList.getChildCount());
		for (int i = 0; i < 2; i++) {
			View shot = detail.imageList.getChildAt(i).findViewById(R.id.imageView);
			// The expected width is 320 scaled by screenWidth/480. Multiplying before dividing
			// keeps integer division from losing the fraction; for example, a 720 screen gives
			// 230400 / 480 = 480.
			assertEquals(320 * UrlConfig.screenWidth / 480, shot.getLayoutParams().width);
			// Height comes from the loaded image, so only a positive size is required.
			assertTrue(shot.getLayoutParams().height > 0);
		}

		assertEquals(4, detail.recommendList.getChildCount());
		// No new activity is started here: tapping the first recommendation's icon reloads this
		// same screen, changing its name and gameId in place.
		detail.recommendList.getChildAt(0).findViewById(R.id.recommendIco).performClick();
		settle(20);
		assertEquals("斗地主", detail.gameNameText.getText().toString());
		assertEquals("105", detail.gameId);
		// The gift screen receives 105, which shows that later buttons use the updated gameId and
		// not the one from the opening intent.
		GameGiftActivity gifts = open(detail, detail.giftBagIcon, GameGiftActivity.class);
		assertEquals("105", gifts.gameId);
		assertEquals(Arrays.asList("欢乐豆礼包"), rowTexts(gifts.giftList, R.id.giftName));
	}

	@Test
	public void commentsOfTheGameListAndTakeANewCommentAndVotes() throws Exception {
		server = ServerTestSupport.startServer();
		GameDetail detail = openDetail("三国名将");
		// The comment screen gets the current game's id, and its title joins the game name with a
		// suffix.
		CommentActivity comments = open(detail, detail.moreLayout, CommentActivity.class);
		assertEquals("101", comments.gameId);
		assertEquals("三国名将 评论", ((TextView) comments.findViewById(R.id.head_title)).getText().toString());
		// Newest comments come first, while floor numbers count up from the oldest, so two
		// comments show 2楼 then 1楼.
		assertEquals(Arrays.asList("期待公测", "画面不错"), rowTexts(comments.commentList, R.id.commentContent));
		assertEquals(Arrays.asList("2楼", "1楼"), rowTexts(comments.commentList, R.id.floor));

		// The device's power on the server before posting; a successful comment adds 2 to it.
		int power = Integer.parseInt(server.user(UrlConfig.deviceId).get("power"));
		comments.commentText.setText("好玩");
		comments.sendButton.performClick();
		settle(10);
		assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
		// The new comment appears at the top at once, without the list being reopened.
		assertEquals(Arrays.asList("好玩", "期待公测", "画面不错"), rowTexts(comments.commentList, R.id.commentContent));
		assertEquals(power + 2, Integer.parseInt(server.user(UrlConfig.deviceId).get("power")));

		// The comment list has no leading row, so position 1 is 期待公测, right below the new comment.
		View row = row(comments.commentList, 1);
		row.findViewById(R.id.praise).performClick();
		// The tap does not wait for the server (a device refuses network on the UI thread).
		assertEquals("0", text(row, R.id.praiseNum));
		// The count changes only after settle, once the vote's reply has come back.
		settle(10);
		assertEquals("赞", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(row, R.id.praiseNum));
		// Position 2 is 画面不错, which gets a stamp here.
		row = row(comments.commentList, 2);
		row.findViewById(R.id.stamp).performClick();
		assertEquals("0", text(row, R.id.stampNum));
		settle(10);
		assertEquals("踩", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(row, R.id.stampNum));

		// The server keeps the comment and the votes: the list opened again shows them.
		comments = open(detail, detail.moreLayout, CommentActivity.class);
		// The new comment has no votes. 期待公测 gained one praise, and 画面不错 kept its two praises and
		// gained one stamp.
		assertEquals(Arrays.asList("好玩", "期待公测", "画面不错"), rowTexts(comments.commentList, R.id.commentContent));
		assertEquals(Arrays.asList("0", "1", "2"), rowTexts(comments.commentList, R.id.praiseNum));
		assertEquals(Arrays.asList("0", "0", "1"), rowTexts(comments.commentList, R.id.stampNum));
	}

	@Test
	public void ownVotesTwiceVotesAndEmptyCommentsAreRefused() throws Exception {
		server = ServerTestSupport.startServer();
		GameDetail detail = openDetail("三国名将");
		CommentActivity comments = open(detail, detail.moreLayout, CommentActivity.class);
		// Whitespace-only text counts as empty: a toast is shown, and calls proves no post request
		// of any kind was sent.
		comments.commentText.setText("   ");
		comments.sendButton.performClick();
		settle(5);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GameFragmentTest.calls(server, "GET /api/comment/post"));

		comments.commentText.setText("我的评论");
		comments.sendButton.performClick();
		settle(10);
		// The comment just posted sits at the top and belongs to this device, so both votes on it
		// are refused at once, before any settle, and its count stays 0.
		View own = row(comments.commentList, 0);
		own.findViewById(R.id.praise).performClick();
		assertEquals("自赞可耻哟", ShadowToast.getTextOfLatestToast());
		own.findViewById(R.id.stamp).performClick();
		assertEquals("自踩精神可嘉但也不允许哟", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(own, R.id.praiseNum));

		View other = row(comments.commentList, 1);
		// The first praise counts. A second praise and then a stamp on the same comment are
		// refused with their own toasts, so praise ends at 1 and stamp at 0.
		other.findViewById(R.id.praise).performClick();
		settle(10);
		other.findViewById(R.id.praise).performClick();
		settle(10);
		assertEquals("你已赞过", ShadowToast.getTextOfLatestToast());
		other.findViewById(R.id.stamp).performClick();
		settle(10);
		assertEquals("你已赞过,不能再踩", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(other, R.id.praiseNum));
		assertEquals("0", text(other, R.id.stampNum));
	}

	@Test
	public void giftsOfTheGameShowTheirContentsAndTheTappedRowTakesItsCode() throws Exception {
		server = ServerTestSupport.startServer();
		GameDetail detail = openDetail("三国名将");
		GameGiftActivity gifts = open(detail, detail.giftBagIcon, GameGiftActivity.class);
		// leftNum is remaining over total, so the second gift, at 0/20, is sold out.
		assertEquals(Arrays.asList("新手礼包", "公测礼包"), rowTexts(gifts.giftList, R.id.giftName));
		assertEquals(Arrays.asList("38/50", "0/20"), rowTexts(gifts.giftList, R.id.leftNum));

		// robNum is the take button inside the row. The server records the claimed code under gift
		// id 201 for this device.
		row(gifts.giftList, 0).findViewById(R.id.robNum).performClick();
		settle(10);
		assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(server.claimedGifts(UrlConfig.deviceId).containsKey("201"));
		// On success the row swaps the take button for the taken mark.
		assertEquals(View.VISIBLE, row(gifts.giftList, 0).findViewById(R.id.haveGet).getVisibility());
		assertEquals(View.GONE, row(gifts.giftList, 0).findViewById(R.id.robNum).getVisibility());
		// The sold-out row below stays as it was.
		assertEquals(View.VISIBLE, row(gifts.giftList, 1).findViewById(R.id.robOver).getVisibility());
		assertEquals(View.GONE, row(gifts.giftList, 1).findViewById(R.id.haveGet).getVisibility());

		// Tapping the row itself, not its button, toggles the contents panel. content is kept
		// across the second tap, and it turning GONE shows the row was updated in place, not
		// rebuilt.
		gifts.giftList.performItemClick(row(gifts.giftList, 0), 0, 0);
		settle(10);
		View content = row(gifts.giftList, 0).findViewById(R.id.content);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals("铜钱x1000\n体力药水x5", text(content, R.id.giftContent));
		assertEquals("进入游戏\n点击活动-礼包兑换\n输入兑换码", text(content, R.id.useMethod));
		gifts.giftList.performItemClick(row(gifts.giftList, 0), 0, 0);
		settle(10);
		assertEquals(View.GONE, content.getVisibility());
	}

	@Test
	public void aRecycledGiftRowShowsItsOwnBadgeAndValidity() throws Exception {
		server = ServerTestSupport.startServer();
		List<GiftInfo> items = new ArrayList<GiftInfo>();
		// The two gifts differ only in endTime and the gift flag: the first has a real end date
		// and gift "1", the second has endTime "1" and gift "0".
		for (String end : new String[] { "2030-01-31 23:59", "1" }) {
			GiftInfo gift = new GiftInfo();
			gift.giftId = gift.giftName = gift.leftNum = gift.sum = gift.robState = gift.iconUrl = "1";
			gift.startTime = "2030-01-01 10:00";
			gift.endTime = end;
			gift.gift = end.equals("1") ? "0" : "1";
			items.add(gift);
		}
		GiftAdapter2 adapter = new GiftAdapter2(ServerTestSupport.context(), items);
		// Row 0 is built fresh, then the same view is rebound to item 1 as convertView. This
		// checks the adapter clears the first item's badge and replaces its validity text.
		View row = adapter.getView(0, null, null);
		assertNotNull(row.findViewById(R.id.firstImage).getBackground());
		assertEquals("有效期：2030-01-01 10:00 ~ 2030-01-31 23:59", text(row, R.id.effectiveTime));
		adapter.getView(1, row, null);
		assertNull(row.findViewById(R.id.firstImage).getBackground());
		assertEquals("永久有效", text(row, R.id.effectiveTime));
	}

	@Test
	public void aCodeTheServerRefusesLeavesTheRowToTryAgain() throws Exception {
		server = ServerTestSupport.startServer();
		GameDetail detail = openDetail("三国名将");
		GameGiftActivity gifts = open(detail, detail.giftBagIcon, GameGiftActivity.class);
		// Taken meanwhile elsewhere: the server now refuses the list's claimable row.
		assertEquals("1", Tool.streamToString(Tool.openGetStream(UrlConfig.takeNumberUrl + UrlConfig.deviceId + "&gid=201")));
		View take = row(gifts.giftList, 0).findViewById(R.id.robNum);
		take.performClick();
		// The button is disabled as soon as it is tapped, before any reply arrives.
		assertFalse(take.isEnabled());
		settle(10);
		assertEquals("领取失败", ShadowToast.getTextOfLatestToast());
		// Looked up again because the list may have rebound the row. After the refusal the button
		// is visible and enabled again, ready for another try.
		take = row(gifts.giftList, 0).findViewById(R.id.robNum);
		assertEquals(View.VISIBLE, take.getVisibility());
		assertTrue(take.isEnabled());
	}

	@Test
	public void openServersOfTheGameListAndLoadMore() throws Exception {
		// With these arguments the stub has the game 测试游戏1, with 12 open servers: a first page of
		// 10 and a second page of 2.
		server = ServerTestSupport.startServerWithGames(1, 12);
		GameDetail detail = openDetail("测试游戏1");
		OpeninfoActivity servers = open(detail, detail.openInfoIcon, OpeninfoActivity.class);
		// Pages are requested by index n from 0, with the game's id 901 passed along from the
		// detail.
		assertTrue(server.requests().contains("GET /api/game/servers?gameid=901&n=0"));
		List<String> names = rowTexts(servers.serverList, R.id.serverName);
		assertEquals(10, names.size());
		assertEquals("测试1服", names.get(0));
		assertEquals("已开服", rowTexts(servers.serverList, R.id.serverState).get(0));
		// Reaching the footer asks for page 1. After it all 12 are shown and the footer says
		// everything is loaded.
		GameFragmentTest.scrollToEnd(servers.serverList);
		assertTrue(server.requests().contains("GET /api/game/servers?gameid=901&n=1"));
		assertEquals(12, rowTexts(servers.serverList, R.id.serverName).size());
		assertEquals(servers.getString(R.string.load_full), servers.footerMoreView.getText().toString());
	}
}

/*
 * Robolectric tests of the download flow, each run against a fresh StubServer that is started
 * before the test and stopped after it. They reach game detail or the personal tab's download list
 * from the launched app and drive the row buttons, a long press or a hand-made state report. They
 * then check the install Intent, the apk bytes against what the server serves, the database record
 * and the row labels. Downloads run on real threads, so the tests wait through
 * ServerTestSupport.settle or nextStartedActivity rather than assuming an order.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.AppInfo;
import com.zenvitra.config.DownloadTask;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;
import com.zenvitra.util.DatabaseHelper;
import com.zenvitra.util.DownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** GameDetail for a game the game tab lists, opened with the Intent its row tap builds. */
	private GameDetail openDetail(Activity main, String gameId) throws Exception {
		main.findViewById(R.id.game).performClick();
		ServerTestSupport.settle(10);
		GameFragment games = (GameFragment) ((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentById(R.id.relativeLayout);
		int row = 0;
		// The loop has no bound, so gameId must be among firstItems; the click position is that
		// index plus one.
		while (!games.firstItems.get(row).gameId.equals(gameId)) {
			row++;
		}
		games.firstListView.performItemClick(null, row + 1, 0);
		// The Intent the row tap started then builds GameDetail the way the app would.
		Intent intent = shadowOf(main).getNextStartedActivity();
		GameDetail detail = Robolectric.buildActivity(GameDetail.class, intent).setup().get();
		ServerTestSupport.settle(10);
		return detail;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void downloadButtonListsTheGameAndInstallsTheFileItDownloads() throws Exception {
		GameDetail detail = openDetail(ServerTestSupport.launchApp(), "101");
		assertEquals("36M", detail.sizeText.getText().toString());
		detail.findViewById(R.id.download).performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals("detail", open.getStringExtra("activity"));
		DownLoadActivity downloads = Robolectric.buildActivity(DownLoadActivity.class, open).setup().get();

		// Waits for the Intent the finished download starts; its file uri must point at the apk
		// named from game id and version, 101_1.2.0.apk.
		Intent install = ServerTestSupport.nextStartedActivity(downloads);
		File apk = new File(UrlConfig.storageDir + "download/101_1.2.0.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk.getPath(), install.getData().toString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(server.apk("files/game101.apk"), Files.readAllBytes(apk.toPath()));
		// The size recorded for the game must equal the bytes on disk.
		assertEquals(apk.length(), new DatabaseHelper().getGameSize("101"));
		View row = ((ListView) downloads.findViewById(R.id.downloadList)).getChildAt(0);
		assertEquals("三国名将", text(row, R.id.gameName));
		assertEquals("下载完成", text(row, R.id.state));
		// Proves the bytes came through an HTTP request to the stub server.
		assertTrue(server.requests().contains("GET /files/game101.apk"));
	}

	@Test
	public void gamesWithoutAnApkGetTheirToastAndNoDownload() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		String[][] cases = { { "106", "暂无下载资源" }, { "107", "该app为ios应用，不能下载" } };
		for (String[] c : cases) {
			// Each game gets its own detail screen from the same main activity, and its download
			// click may only show a toast.
			GameDetail detail = openDetail(main, c[0]);
			detail.findViewById(R.id.download).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(detail).getNextStartedActivity());
			// No download record may be written for either game.
			assertFalse(new DatabaseHelper().isDownloaded(c[0]));
		}
	}

	/** The download list from the personal tab, with one game recorded earlier and never started. */
	private DownLoadActivity openListWithGame102() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		// The record is inserted after launch and before the personal tab opens, so the list finds
		// it when it loads.
		new DatabaseHelper().insertDownload("102", "仙剑奇缘", "img/game/102.png", "58",
				server.baseUrl() + "files/game102.apk", "2.0.1", "");
		main.findViewById(R.id.huang).performClick();
		ServerTestSupport.settle(3);
		main.findViewById(R.id.dwonloadList).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("huang", open.getStringExtra("activity"));
		return Robolectric.buildActivity(DownLoadActivity.class, open).setup().get();
	}

	@Test
	public void rowButtonStartsPausesAndResumesADownload() throws Exception {
		DownLoadActivity downloads = openListWithGame102();
		ListView list = (ListView) downloads.findViewById(R.id.downloadList);
		View row = list.getChildAt(0);
		assertEquals("仙剑奇缘", text(row, R.id.gameName));
		// The size text is the recorded "58" with the row's prefix and M unit.
		assertEquals("大小:58M", text(row, R.id.gameSize));
		assertEquals("准备下载", text(row, R.id.state));

		View button = row.findViewById(R.id.stateImage);
		// Two quick clicks: the first starts the download and the second pauses it before it
		// finishes.
		button.performClick();
		button.performClick();
		ServerTestSupport.settle(10);
		File apk = new File(UrlConfig.storageDir + "download/102_2.0.1.apk");
		byte[] served = server.apk("files/game102.apk");
		assertEquals("开始下载", text(row, R.id.state));
		// The paused download leaves a partial file, non-empty but shorter than the served apk.
		assertTrue(apk.length() > 0 && apk.length() < served.length);
		assertNull(shadowOf(downloads).getNextStartedActivity());

		// A third click resumes, and the finished file must be byte-identical to the served apk.
		button.performClick();
		Intent install = ServerTestSupport.nextStartedActivity(downloads);
		assertEquals("file://" + apk.getPath(), install.getData().toString());
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertEquals("下载完成", text(row, R.id.state));
		// Exactly two GETs of the apk: one before the pause and one to resume.
		assertEquals(2, Collections.frequency(server.requests(), "GET /files/game102.apk"));
	}

	/** Sends a download state report on this game to the list, as the game's downloader does. */
	private static void report(int gameId, int state) throws InterruptedException {
		// Only downloadId and state are set; the message goes to whatever handler the list
		// registered with DownloadManager.
		DownloadTask task = new DownloadTask();
		task.downloadId = gameId;
		task.state = state;
		DownloadManager.getInstance().handler.obtainMessage(0, task).sendToTarget();
		ServerTestSupport.settle(1);
	}

	@Test
	public void aReportReachesTheRowOfItsGameAndNoOtherRow() throws Exception {
		Intent open = openListWithGame102().getIntent();
		for (int id = 103; id <= 108; id++) {
			new DatabaseHelper().insertDownload(String.valueOf(id), "游戏" + id, "img/game/103.png", "22",
					server.baseUrl() + "files/game103.apk", "1.0.5", "");
		}
		DownLoadActivity downloads = Robolectric.buildActivity(DownLoadActivity.class, open).setup().get();
		ListView list = (ListView) downloads.findViewById(R.id.downloadList);
		// as the download of a row deleted while it ran reports its stop
		report(999, 7);
		// A report for an id with no row must leave the first row's label unchanged.
		assertEquals("准备下载", text(list.getChildAt(0), R.id.state));

		// After scrolling, child views no longer line up with list positions, so this checks that
		// rows are matched by game id.
		list.setSelection(4);
		ServerTestSupport.settle(2);
		int first = list.getFirstVisiblePosition();
		assertTrue(first > 0);
		// Rows are in id order from 102, so child 1, at position first+1, shows game 102+first+1;
		// with first=3 that is game 106.
		report(102 + first + 1, 7);
		assertEquals("游戏" + (102 + first + 1), text(list.getChildAt(1), R.id.gameName));
		assertEquals("开始下载", text(list.getChildAt(1), R.id.state));
		assertEquals("准备下载", text(list.getChildAt(0), R.id.state));
	}

	@Test
	public void aPartialApkResumedFromAServerThatIgnoresTheRangeIsTheWholeApk() throws Exception {
		DownLoadActivity downloads = openListWithGame102();
		File apk = new File(UrlConfig.storageDir + "download/102_2.0.1.apk");
		byte[] served = server.apk("files/game102.apk");
		// The apk starts as the first 100 served bytes, as a paused download would leave it.
		Files.write(apk.toPath(), Arrays.copyOf(served, 100));
		server.setRangeIgnored(true);

		((ListView) downloads.findViewById(R.id.downloadList)).getChildAt(0).findViewById(R.id.stateImage).performClick();
		assertEquals("file://" + apk.getPath(), ServerTestSupport.nextStartedActivity(downloads).getData().toString());
		// Equal bytes mean the file was rewritten from the start, not the whole reply appended
		// after the first 100 bytes.
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void longPressDeletesTheFileAndRowOnlyWhenConfirmed() throws Exception {
		DownLoadActivity downloads = openListWithGame102();
		ListView list = (ListView) downloads.findViewById(R.id.downloadList);
		File apk = new File(UrlConfig.storageDir + "download/102_2.0.1.apk");
		// Gives the row a file on disk that the delete must remove.
		Files.write(apk.toPath(), new byte[100]);

		// The code puts 取消 in the positive slot and 确定 in the negative one.
		for (String label : new String[] { "取消", "确定" }) {
			// Checked at the top of each round, so on the second round it proves the 取消 button
			// deleted nothing.
			assertTrue(apk.exists() && new DatabaseHelper().isDownloaded("102"));
			assertEquals(1, list.getAdapter().getCount());
			// Consumed, so the row's click (the install screen) does not follow the long press.
			assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("是否删除？", shadowOf(dialog).getMessage().toString());
			// 取消 is pressed first and 确定 second, and only the second may delete.
			int which = label.equals("取消") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
			assertEquals(label, dialog.getButton(which).getText().toString());
			dialog.getButton(which).performClick();
			// A short settle lets posted work run before the next check.
			ServerTestSupport.settle(2);
		}
		assertFalse(apk.exists());
		assertFalse(new DatabaseHelper().isDownloaded("102"));
		assertEquals(0, list.getAdapter().getCount());
	}
}

/*
 * Tests screens and views that nothing in the app opens, by building them directly: TempActivity's
 * new-games list, OpenlistFragment1 hosted in a plain FragmentActivity, ExpandableTextView's
 * measuring and DownLoadProgress's drawing. setUp copies the server's data file into a temporary
 * folder with six extra games, starts a StubServer on the copy and points UrlConfig's server
 * address, storage folder and network and storage flags at this test. With 13 games and 13 servers
 * every list spans two pages, a full one and a partial one. The pull, requests and text helpers
 * are shared from GuessYouLikeTest; host adds the fragment and waits for its first load.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;
import com.zenvitra.viewbean.DownLoadProgress;
import com.zenvitra.viewbean.ExpandableTextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.zenvitra.huang.GuessYouLikeTest.pull;
import static com.zenvitra.huang.GuessYouLikeTest.requests;
import static com.zenvitra.huang.GuessYouLikeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens and views that nothing in the app opens: TempActivity, OpenlistFragment1, ExpandableTextView, DownLoadProgress. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

	/**
	 * Creates a new folder for each test and deletes it afterwards, so cache files written by one
	 * test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Six more games, each with one server, the newest of all: 13 games and 13 servers, two pages each.
		String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
		// Replaces the opening of the games array; every new entry ends with a comma, so the
		// file's first original game follows the last new one.
		StringBuilder games = new StringBuilder("\"games\": [");
		for (int i = 0; i < 6; i++) {
			// Ids 900 to 905; all six share the same date prefix with hours 10:00 to 15:00, so 新游5
			// has the latest time of all.
			games.append("{\"id\": \"90" + i + "\", \"name\": \"新游" + i + "\", \"type\": \"休闲\", \"date\": \"D+3 1" + i
					+ ":00\", \"ico\": \"img/game/90" + i + ".png\", \"servers\": [{\"name\": \"新" + i
					+ "服\", \"date\": \"D+3 1" + i + ":00\"}]},");
		}
		File file = folder.newFile("data.json");
		// The regex escapes the bracket, so only the literal opening of the games array is
		// matched, and only its first occurrence.
		Files.write(file.toPath(), data.replaceFirst("\"games\": \\[", games.toString()).getBytes(StandardCharsets.UTF_8));
		server = StubServer.start(file.getPath(), 0);
		UrlConfig.setServer(server.baseUrl());
		// The trailing slash is needed because the app joins folder names straight onto
		// storageDir, as in storageDir + "openlist/0.openlist".
		UrlConfig.storageDir = folder.getRoot().getPath() + "/";
		// Both flags set to true make the screens fetch over the network and write their cache
		// files.
		UrlConfig.networkConnected = true;
		UrlConfig.storageWritable = true;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void tempListsNewGamesWithRefreshAndMore() throws Exception {
		TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
		ServerTestSupport.settle(10);
		// The first page holds 10 of the 13 games.
		assertEquals(10, temp.items.size());
		// getChildAt takes an index among visible children, so subtracting the first visible
		// position turns adapter position 1, the row after position 0, into a child index.
		View first = temp.listView.getChildAt(1 - temp.listView.getFirstVisiblePosition());
		assertEquals("新游5", text(first, R.id.gameName));
		assertEquals("加载更多", temp.footerMoreText.getText().toString());
		// The toast's view is read directly, so it must be a TextView.
		assertEquals("已刷新", toastText());

		// The footer in view when the list stops scrolling brings the next page.
		temp.listView.setSelection(temp.listView.getCount() - 1);
		// Selecting the last position brings the footer into view; settling lets the list lay out
		// before the listener is called.
		ServerTestSupport.settle(2);
		// Robolectric does not scroll by itself, so the idle scroll state is sent to the list's
		// own listener to trigger the next page.
		shadowOf(temp.listView).getOnScrollListener().onScrollStateChanged(temp.listView,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ServerTestSupport.settle(10);
		assertTrue(server.requests().contains("GET /api/game/new?n=1"));
		// Page n=1 adds the remaining 3 games, 10 + 3 = 13, and the footer changes to its
		// all-loaded text.
		assertEquals(13, temp.items.size());
		assertEquals("已加载全部", temp.footerMoreText.getText().toString());

		// A pull at the top reloads the first page, which holds nothing new.
		temp.listView.setSelection(0);
		ServerTestSupport.settle(2);
		// A pull at the top replaces the list with page 0 again, so the count drops back from 13
		// to 10.
		pull(temp.listView, 300);
		assertEquals(10, temp.items.size());
		assertEquals("暂无新内容", toastText());
	}

	@Test
	public void openListHostedInAFragmentActivityPagesAndReadsItsCacheOffline() throws Exception {
		OpenlistFragment1 open = host();
		// host() has already settled, so the loading view must be gone and the first page shown.
		assertEquals(View.GONE, open.loadingLayout.getVisibility());
		assertEquals(10, open.list.size());
		assertEquals("新5服", text(open.listView.getChildAt(0), R.id.serverName));
		// Page 0 is cached in a file named after the page under storageDir/openlist.
		assertTrue(new File(UrlConfig.storageDir + "openlist/0.openlist").exists());

		// Pulled down it asks for newer servers (none); pulled up at the end, the next page.
		pull(open.pullList, 300);
		// A positive pull distance pulls down and asks for page n=-1; a negative one, made at the
		// last row, asks for page n=1 and adds 3 servers.
		assertTrue(server.requests().contains("GET /api/game/open?n=-1"));
		open.listView.setSelection(open.list.size() - 1);
		ServerTestSupport.settle(2);
		pull(open.pullList, -300);
		assertEquals(13, open.list.size());
		assertTrue(server.requests().contains("GET /api/game/open?n=1"));

		// Clicking the first row must open GameDetail with that row's gameId as the extra.
		open.listView.performItemClick(open.listView.getChildAt(0), 0, 0);
		Intent detail = shadowOf(open.getActivity()).getNextStartedActivity();
		assertEquals(GameDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(open.list.get(0).gameId, detail.getStringExtra("gameId"));

		// Counts requests so far; the offline host below must read page 0 from its cache file and
		// send no request of its own.
		int before = requests(server, "GET /api/game/open");
		UrlConfig.networkConnected = false;
		OpenlistFragment1 offline = host();
		assertEquals(10, offline.list.size());
		assertEquals("新5服", text(offline.listView.getChildAt(0), R.id.serverName));
		assertEquals(before, requests(server, "GET /api/game/open"));
	}

	@Test
	public void openListRetryAfterAFailedLoadStartsFromTheFirstPage() throws Exception {
		// Nothing listens on port 1, so the first load fails and the empty view is shown instead
		// of the list.
		UrlConfig.setServer("http://127.0.0.1:1/");
		OpenlistFragment1 open = host();
		assertEquals(View.GONE, open.loadingLayout.getVisibility());
		assertEquals(View.VISIBLE, open.emptyLayout.getVisibility());
		UrlConfig.setServer(server.baseUrl());
		// Tapping the empty view retries; the request must be for page 0, not for the page after
		// the failed one.
		open.emptyLayout.performClick();
		ServerTestSupport.settle(10);
		assertTrue(server.requests().contains("GET /api/game/open?n=0"));
		assertEquals(View.GONE, open.emptyLayout.getVisibility());
		assertEquals(10, open.list.size());
	}

	@Test
	public void expandableTextViewShowsItsLinesCollapsedOrExpandedAsItsLayoutSays() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Six lines split by newlines, so line count and not width sets the measured height.
		String lines = "一\n二\n三\n四\n五\n六";
		TextView full = new TextView(activity);
		TextView two = new TextView(activity);
		// A plain two-line TextView as the reference height for the collapsed view.
		two.setMaxLines(2);
		TextView collapsed = new ExpandableTextView(activity, attrs("false"));
		TextView expanded = new ExpandableTextView(activity, attrs("true"));
		for (TextView view : new TextView[] { full, two, collapsed, expanded }) {
			view.setText(lines);
			// Width is fixed at 300 and height unspecified, so each view reports the height its
			// visible lines need.
			view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		// Checked first: if two lines were not shorter than six, the equalities below would prove
		// nothing.
		assertTrue(two.getMeasuredHeight() < full.getMeasuredHeight());
		// With collapsedLines 2 and expanded false the view measures like the two-line TextView;
		// with expanded true, like the full one.
		assertEquals(two.getMeasuredHeight(), collapsed.getMeasuredHeight());
		assertEquals(full.getMeasuredHeight(), expanded.getMeasuredHeight());
	}

	@Test
	public void expandableTextViewExpandedOrWithoutALineLimitKeepsEveryLineWhenMeasuredAgain() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TextView full = new TextView(activity);
		TextView expanded = new ExpandableTextView(activity, attrs("true"));
		// No attributes at all, so no collapsedLines limit applies and every line must be kept.
		TextView noLimit = new ExpandableTextView(activity, Robolectric.buildAttributeSet().build());
		for (TextView view : new TextView[] { full, expanded, noLimit }) {
			view.setText("一\n二\n三\n四\n五\n六");
			// The first pass asks for a layout again, and a parent then measures the view once more.
			for (int pass = 0; pass < 2; pass++) {
				view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
		}
		// After two passes both views must still measure as tall as the plain TextView.
		assertEquals(full.getMeasuredHeight(), expanded.getMeasuredHeight());
		assertEquals(full.getMeasuredHeight(), noLimit.getMeasuredHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void downLoadProgressFillsTheCircleUpToItsProgress() {
		// NATIVE graphics mode makes draw really write pixels into the bitmap, so single pixels
		// can be read back.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DownLoadProgress progress = new DownLoadProgress(activity, null);
		// At progress 50 on a 100 by 100 view, a pixel below the centre at y 85 must be filled
		// with the ring colour and one above it at y 15 left transparent.
		progress.setProgress(50);
		progress.layout(0, 0, 100, 100);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		progress.draw(new Canvas(bitmap));
		assertEquals(Color.rgb(56, 194, 254), bitmap.getPixel(50, 85));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 15));
	}

	private static AttributeSet attrs(String expanded) {
		// Values are strings, as in layout XML; every call sets collapsedLines to 2 and only
		// expanded varies.
		return Robolectric.buildAttributeSet().addAttribute(R.attr.expanded, expanded)
				.addAttribute(R.attr.collapsedLines, "2").build();
	}

	/** The fragment in a plain FragmentActivity, after its first load. */
	private static OpenlistFragment1 host() throws InterruptedException {
		// A plain FragmentActivity, so the fragment runs with no app-specific host around it.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		OpenlistFragment1 fragment = new OpenlistFragment1();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// commit only queues the transaction; executing it now creates the fragment's views before
		// settle waits for the first load.
		activity.getSupportFragmentManager().executePendingTransactions();
		ServerTestSupport.settle(10);
		return fragment;
	}

	private static String toastText() {
		// The latest toast must have a TextView as its view, or the cast fails.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}

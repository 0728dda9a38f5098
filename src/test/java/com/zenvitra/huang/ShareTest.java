/*
 * Checks that every screen with a share action hands the system chooser an ACTION_SEND intent
 * carrying what the screen shows: game detail, the big-photo dialog, the news page's script bridge
 * and the picture viewer, and that the share callback activity closes itself. The share helper
 * clicks a button, unwraps the chooser's inner intent and checks the completion toast. clickable
 * walks the view tree for the first tappable view with a given id, because findViewById returns
 * the first view with that id even when it has no listener. Each test runs against its own
 * StubServer from setUp.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.app.wxapi.WXEntryActivity;
import com.zenvitra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing goes through the share SDK's stand-in to the platform's chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * A new server for every test, stopped in tearDown.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The first view under root with this id that reacts to a click. */
	static View clickable(View root, int id) {
		// Pre-order, depth-first: the root is tested before its children and children go in index
		// order, so the first match in that order wins; null when no view in the tree qualifies.
		if (root.getId() == id && root.hasOnClickListeners()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = clickable(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the share button and returns what the chooser was handed. */
	private static Intent share(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// The chooser does not carry the content itself; it wraps the real send intent in
		// EXTRA_INTENT.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Read straight after the click without settling, so the share path must show its
		// completion toast synchronously.
		assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
		return send;
	}

	@Test
	public void gameDetailSharesTheGamesContent() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		main.findViewById(R.id.game).performClick();
		// Waits for the game list to load from the server before its rows are read.
		ServerTestSupport.settle(10);
		ListView list = (ListView) main.findViewById(R.id.listview);
		// Adapter positions count header views first, so the first game row sits at index
		// getHeaderViewsCount(); with one header that is position 1.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Built from the intent the row click started, then settled so the detail data can load
		// before sharing.
		GameDetail detail = Robolectric.buildActivity(GameDetail.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		ServerTestSupport.settle(5);
		Intent send = share(detail, R.id.shareButton);
		assertEquals("示例手游", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text must contain the name the server gives the sample game's platform.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("示例手游平台"));
	}

	@Test
	public void bigPhotoSharesThePhotoShown() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		main.findViewById(R.id.photowall).performClick();
		ServerTestSupport.settle(10);
		// Searching from the decor view returns the first image view in the photo wall that has a
		// click listener.
		clickable(main.getWindow().getDecorView(), R.id.imageView).performClick();
		ImageDialog dialog = Robolectric.buildActivity(ImageDialog.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		ServerTestSupport.settle(5);
		// The photo the dialog is showing, read from its own list at currentIndex, must appear in
		// the shared text.
		String photo = dialog.imageList.getPhotos().get(dialog.currentIndex).imageUrl;
		assertTrue(share(dialog, R.id.shareButton).getStringExtra(Intent.EXTRA_TEXT).contains(photo));
	}

	@Test
	public void newsPageScriptAndPictureViewerShare() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		View item = main.findViewById(R.id.newsName);
		// The news title view may have no listener of its own, so parents are walked up until one
		// reacts to a click; an ancestor with a listener must exist.
		while (!item.hasOnClickListeners()) {
			item = (View) item.getParent();
		}
		item.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, open)
				.setup().get();
		// Calls the script bridge's share method directly, as the page's script would; the shared
		// text must contain the title passed in the opening intent.
		new NewsJavascriptInterface(news, news).toshare();
		Intent chooser = shadowOf(news).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(open.getStringExtra("title")));

		// The viewer needs only these two extras; its shared text must contain the image path.
		Intent view = new Intent().putExtra("imageurl", server.baseUrl() + "img/photo/1.png").putExtra("imageid", "1");
		PictureViewer viewer = Robolectric.buildActivity(PictureViewer.class, view).setup().get();
		assertTrue(share(viewer, R.id.shareButton).getStringExtra(Intent.EXTRA_TEXT).contains("img/photo/1.png"));
	}

	@Test
	public void weixinCallbackHandlesItsIntentAndFinishes() {
		// Built with a command-type extra; after handling it the activity must finish itself, with
		// no further screen involved.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra("_wxapi_command_type", 2)).setup().get();
		assertTrue(entry.isFinishing());
	}
}

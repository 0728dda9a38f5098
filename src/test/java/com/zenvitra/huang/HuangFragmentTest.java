/*
 * Drives the personal tab of the launched app against a stub server and checks what it shows and
 * sends. The profile labels must echo the server's user record and follow a sign-in made on the
 * home tab. A head image from the camera or the gallery must pass through CameraActivity's crop,
 * be drawn round, and be uploaded only when big enough. The downloads row must open
 * DownLoadActivity. Every tap is followed by ServerTestSupport.settle, so that background requests
 * and the UI updates they post finish before the asserts run.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab: profile, head image, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HuangFragmentTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps a tab and returns the view of the fragment it shows. */
	static View tab(Activity main, int tab) throws InterruptedException {
		// The tap alone is not enough: settle(3) lets the fragment switch finish before the
		// container is searched.
		main.findViewById(tab).performClick();
		ServerTestSupport.settle(3);
		ViewGroup container = (ViewGroup) main.findViewById(R.id.relativeLayout);
		// Returns the first VISIBLE child of the tab container. That child is the tapped tab only
		// because MainActivity keeps every other tab's view hidden, as MainActivityTest checks.
		// With no visible child the test fails here.
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
				return container.getChildAt(i);
			}
		}
		throw new AssertionError("no tab shown");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsTheServersValuesAndFollowsASignIn() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		View tab = tab(main, R.id.huang);
		Map<String, String> user = server.user(UrlConfig.deviceId);
		// Each label is a fixed prefix plus the raw server field, e.g. a power of 5 must read
		// 体力:5; the nickname has no prefix.
		assertEquals(user.get("nickname"), text(tab, R.id.username));
		assertEquals("话费:" + user.get("leftpay"), text(tab, R.id.fee));
		assertEquals("体力:" + user.get("power"), text(tab, R.id.power));
		assertEquals("钻石:" + user.get("diamond"), text(tab, R.id.diamond));

		// tab() switches to the home tab. Its sign-in row is driven by a single raw ACTION_UP at
		// (1,1) with no DOWN before it, and the asserts that follow show that this is enough for
		// the app to sign in.
		View sign = tab(main, R.id.homepage).findViewById(R.id.lay_sign);
		long t = SystemClock.uptimeMillis();
		sign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		ServerTestSupport.settle(10);
		// The server must mark the user signed in, and tapping the personal tab again must show
		// the power the server holds afterwards.
		assertEquals("1", server.user(UrlConfig.deviceId).get("sign"));
		assertEquals("体力:" + server.user(UrlConfig.deviceId).get("power"), text(tab(main, R.id.huang), R.id.power));
	}

	/** A picture of random pixels (it compresses badly, so its crop is over the upload's 30K). */
	private static File picture(File file, int size, boolean noisy) throws Exception {
		// With noise, every pixel carries 24 random bits, so a 320x320 picture keeps roughly
		// 320*320*3 = 307,200 bytes after PNG compression, well over 30K. A solid colour shrinks
		// to a tiny file instead.
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// The fixed seed gives the same pixels, and so the same file size, on every run.
		Random random = new Random(1);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				// Alpha is forced to 0xff so all pixels are opaque, leaving only the RGB bits
				// random.
				b.setPixel(x, y, noisy ? 0xff000000 | random.nextInt(0x1000000) : Color.BLUE);
			}
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Confirms CameraActivity's crop and hands its result back to the tab. */
	private static void crop(Activity main) throws Exception {
		// The tab must have started CameraActivity for a result. CameraActivity is built from that
		// same intent, so it sees the extras the tab put in it.
		Intent clip = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CameraActivity.class.getName(), clip.getComponent().getClassName());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, clip).setup().visible().get();
		camera.findViewById(R.id.confirm).performClick();
		assertTrue(camera.isFinishing());
		// CameraActivity's own result code and intent are handed back as if the platform returned
		// them. settle(20) gives the round drawing and the upload time to finish.
		shadowOf(main).receiveResult(clip, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		ServerTestSupport.settle(20);
	}

	/**
	 * The platform's media scanner, which SDK 30+ asks to turn the camera intent's file:// output
	 * of an old app into a content uri; here it leaves the file uri as it is.
	 */
	public static final class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		/**
		 * Returning true marks the provider as started; the remaining overrides only fill
		 * ContentProvider's abstract methods with empty answers.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void cameraPhotoIsCroppedShownRoundAndUploaded() throws Exception {
		// Mounted storage and the MediaStore provider must both be in place before the camera item
		// is chosen, since that tap starts the capture intent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		Activity main = ServerTestSupport.launchApp();
		View tab = tab(main, R.id.huang);
		tab.findViewById(R.id.headImage).performClick();
		// Item 0 of the head-image dialog starts the camera; item 1, in the next test, starts the
		// gallery chooser.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// As wide as the screen and under 500 KB, so it is shown whole and fills the crop square.
		picture(new File(output.getPath()), 320, true);
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		crop(main);

		// Round means the corner pixel is transparent and the centre pixel fully opaque.
		Bitmap round = ((android.graphics.drawable.BitmapDrawable) tab.findViewById(R.id.headImage).getBackground()).getBitmap();
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(255, Color.alpha(round.getPixel(round.getWidth() / 2, round.getHeight() / 2)));
		assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
		Map<String, String> upload = server.uploads().get(0);
		assertEquals("head", upload.get("kind"));
		assertEquals(UrlConfig.deviceId, upload.get("mac"));
		// The reported byte count must equal the size of head/head.png under storageDir, so the
		// upload carries the file the app saved after cropping.
		assertEquals(String.valueOf(new File(UrlConfig.storageDir, "head/head.png").length()), upload.get("bytes"));
	}

	@Test
	public void galleryPictureTooSmallToUploadGetsTheToast() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		View tab = tab(main, R.id.huang);
		tab.findViewById(R.id.headImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		// A solid-blue 400x400 PNG compresses far below 30K. The app therefore keeps the new head
		// image but refuses to upload it, and the stub records no upload.
		File picture = picture(new File(UrlConfig.storageDir, "pick.png"), 400, false);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		crop(main);

		assertTrue(tab.findViewById(R.id.headImage).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		assertEquals("上传的文件须大于30K", ShadowToast.getTextOfLatestToast());
		assertTrue(server.uploads().isEmpty());
	}

	@Test
	public void downloadsRowOpensTheDownloadList() throws Exception {
		Activity main = ServerTestSupport.launchApp();
		tab(main, R.id.huang).findViewById(R.id.dwonloadList).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DownLoadActivity.class.getName(), next.getComponent().getClassName());
		// The intent carries activity=huang. The list must show as many rows as DatabaseHelper's
		// queryDownloads returns from the local database.
		assertEquals("huang", next.getStringExtra("activity"));
		Activity list = Robolectric.buildActivity(DownLoadActivity.class, next).setup().get();
		assertEquals("下载列表", ((TextView) list.findViewById(R.id.head_title)).getText().toString());
		assertEquals(new com.zenvitra.util.DatabaseHelper().queryDownloads().size(),
				((android.widget.ListView) list.findViewById(R.id.downloadList)).getAdapter().getCount());
	}
}

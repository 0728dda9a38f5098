/*
 * Drives MainActivity's photo wall tab against the stub server. It covers the fun, new and good
 * walls with paging and pull-to-refresh, and praise on a row. It also covers the big-photo screen
 * ImageDialog: swiping, fetching more at the end, praise and stamp, zoom, saving and comments.
 * Uploads through UploadimageActivity from the gallery or the camera are tested, as is
 * PictureViewer. The static helpers open and fill the wall and tap, drag and pull. await polls the
 * main looper because network results show up only some rounds after a tap. Pictures are plain
 * PNGs written to external storage.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;
import com.zenvitra.util.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo wall tab from MainActivity: the three walls, praise, the big photo (swipe, more,
 * praise, stamp, zoom, save, comments), uploads from the gallery or camera, and PictureViewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotowallTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void wallsSwitchByTabOrSwipeRefreshAndLoadMore() throws Exception {
		// fillNewWall runs before the app opens the wall, so the new wall's first page already
		// holds 30 photos.
		fillNewWall();
		PhotowallFragment wall = openWall();
		// The fun wall has two photos, so its footer already says everything is loaded.
		assertEquals(Arrays.asList("阿飞", "小明"), shown(wall.funListView, R.id.userName));
		assertEquals(Arrays.asList("5赞", "12赞"), shown(wall.funListView, R.id.clickPraise));
		assertEquals(text(R.string.load_full), wall.funFooterMore.getText().toString());

		tab(wall, 1);
		assertEquals(1, wall.viewPager.getCurrentItem());
		assertEquals(30, rows(wall.newListView));
		assertEquals(text(R.string.load_more), wall.newFooterMore.getText().toString());
		// Selecting row 31 puts the footer on screen. A scroll-state change to 0,
		// SCROLL_STATE_IDLE, is what makes the list ask for page n=1.
		wall.newListView.setSelection(31);
		ServerTestSupport.settle(3);
		wall.newListView.onScrollStateChanged(wall.newListView, 0);
		await(() -> rows(wall.newListView) > 30);
		assertTrue(server.requests().contains("GET /api/photo/list?cat=new&n=1"));
		// 31 is the new wall's 2 photos plus the 29 added. Page one held 30 and page n=1 the last
		// one, after which the footer reads load_full.
		assertEquals(31, rows(wall.newListView));
		assertEquals(text(R.string.load_full), wall.newFooterMore.getText().toString());

		wall.viewPager.setCurrentItem(2);
		ServerTestSupport.settle(5);
		assertEquals(Arrays.asList("摄影师", "摄影师"), shown(wall.goodListView, R.id.userName));
		// The refresh is checked by counting requests, not rows: the good wall's first-page
		// request must occur exactly once more after the pull.
		int before = Collections.frequency(server.requests(), "GET /api/photo/list?cat=good&n=0");
		pull(wall.goodListView);
		await(() -> Collections.frequency(server.requests(), "GET /api/photo/list?cat=good&n=0") > before);
		assertEquals(before + 1, Collections.frequency(server.requests(), "GET /api/photo/list?cat=good&n=0"));
	}

	@Test
	public void praiseOnTheWallCountsOnce() throws Exception {
		PhotowallFragment wall = openWall();
		TextView praise = row(wall.funListView, "小明").findViewById(R.id.clickPraise);
		praise.performClick();
		// The tap does not wait for the server (a device refuses network on the UI thread).
		assertEquals("12赞", praise.getText().toString());
		await(() -> praise.getText().toString().equals("13赞"));
		assertEquals("13赞", praise.getText().toString());
		// The count moves from 12 to 13 on the server too. A second tap is refused with a toast
		// and leaves hits at 13.
		assertEquals("赞", ShadowToast.getTextOfLatestToast());
		assertEquals("13", server.photo("501").get("hits"));
		praise.performClick();
		await(() -> ShadowToast.showedToast("您已经赞过了哦"));
		assertEquals("您已经赞过了哦", ShadowToast.getTextOfLatestToast());
		assertEquals("13", server.photo("501").get("hits"));
	}

	@Test
	public void bigPhotoSwipesAndFetchesMoreAtTheEnd() throws Exception {
		fillNewWall();
		PhotowallFragment wall = openWall();
		tab(wall, 1);
		// Row 30 must be laid out before open can tap it, hence setSelection and settle first.
		wall.newListView.setSelection(30);
		ServerTestSupport.settle(3);
		ImageDialog dialog = open(wall, wall.newListView, 30);
		assertEquals("围观墙", ((TextView) dialog.findViewById(R.id.head_title)).getText().toString());
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewPager);
		// List position 30 opens pager item 29, the last of the 30 loaded photos, because the list
		// position counts a row the pager does not.
		assertEquals(29, pager.getCurrentItem());
		// Swiping left past the last loaded photo shows a toast and requests page n=1, which grows
		// the pager to 31 items. Only at the true end does the last-photo toast appear.
		drag(pager, -150);
		assertTrue(ShadowToast.showedToast("正在获取更多"));
		await(() -> pager.getAdapter().getCount() > 30);
		assertTrue(server.requests().contains("GET /api/photo/list?cat=new&n=1"));
		assertEquals(31, pager.getAdapter().getCount());
		drag(pager, -150);
		assertEquals(30, pager.getCurrentItem());
		drag(pager, -150);
		assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());
		drag(pager, 150);
		assertEquals(29, pager.getCurrentItem());
	}

	@Test
	public void bigPhotoPraiseStampZoomAndSave() throws Exception {
		PhotowallFragment wall = openWall();
		ImageDialog dialog = open(wall, wall.funListView, 2);
		// Fun-wall position 2 is 小明's photo 501, with 12 praises and 1 stamp.
		View page = dialog.pagerAdapter.getCurrentView();
		assertEquals("今天的囧事", ((TextView) page.findViewById(R.id.title)).getText().toString());
		Button praise = (Button) page.findViewById(R.id.praiseButton);
		Button stamp = (Button) page.findViewById(R.id.stampButton);
		assertEquals("12赞", praise.getText().toString());
		assertEquals("1踩", stamp.getText().toString());
		praise.performClick();
		await(() -> praise.getText().toString().equals("13赞"));
		assertEquals("13赞", praise.getText().toString());
		assertEquals("13", server.photo("501").get("hits"));
		// Stamping after praising is refused; both the button text and the server's down count
		// stay at 1.
		stamp.performClick();
		await(() -> ShadowToast.showedToast("你已赞过，不能再踩"));
		assertEquals("你已赞过，不能再踩", ShadowToast.getTextOfLatestToast());
		assertEquals("1踩", stamp.getText().toString());
		assertEquals("1", server.photo("501").get("down"));

		page.findViewById(R.id.imagedialog_image).performClick();
		Intent zoom = shadowOf(dialog).getNextStartedActivity();
		// Tapping the image opens ImageZoomDialog with the photo's full URL on the stub server.
		assertEquals(server.baseUrl() + "img/photo/501.png", zoom.getStringExtra("url"));
		ImageZoomDialog zoomDialog = Robolectric.buildActivity(ImageZoomDialog.class, zoom).setup().get();
		await(() -> zoomDialog.zoomBitmap != null);
		float[] m = new float[9];
		zoomDialog.matrix.getValues(m);
		// The initial x scale must equal the screen width divided by 120, e.g. 320 / 120 ≈ 2.667
		// on a 320-pixel screen.
		assertEquals(zoomDialog.metrics.widthPixels / 120f, m[Matrix.MSCALE_X], 0.001f);
		zoomDialog.findViewById(R.id.btn_close).performClick();
		assertTrue(zoomDialog.isFinishing());

		dialog.findViewById(R.id.downloadImage).performClick();
		await(() -> ShadowToast.showedToast("下载到手机图库成功"));
		assertEquals("下载到手机图库成功", ShadowToast.getTextOfLatestToast());
		// Saving writes photo 501 to photowall/501.png under storageDir.
		assertTrue(new File(UrlConfig.storageDir + "/photowall/501.png").length() > 0);
	}

	@Test
	public void commentsArePostedPraisedAndStamped() throws Exception {
		PhotowallFragment wall = openWall();
		ImageDialog dialog = open(wall, wall.funListView, 2);
		ListView comments = (ListView) dialog.pagerAdapter.getCurrentView().findViewById(R.id.listView);
		// setSelection(1) brings the comment rows on screen; shown then reads only rows that hold
		// a commentContent text.
		comments.setSelection(1);
		ServerTestSupport.settle(2);
		assertEquals(Arrays.asList("太囧了", "哈哈哈"), shown(comments, R.id.commentContent));
		dialog.findViewById(R.id.commentButton).performClick();
		EditText editor = (EditText) dialog.findViewById(R.id.foot_editer);
		assertEquals(View.VISIBLE, editor.getVisibility());
		editor.setText("笑出声");
		dialog.findViewById(R.id.foot_pubcomment).performClick();
		// Posting hides the editor again. The list reloads once it holds more than the two old
		// comments.
		await(() -> shown(comments, R.id.commentContent).size() > 2);
		assertTrue(ShadowToast.showedToast("评论成功"));
		assertEquals(View.GONE, editor.getVisibility());
		List<Map<String, String>> stored = server.comments("1", "501");
		assertEquals("笑出声", stored.get(2).get("message"));
		// The server keeps comments in posting order, with the new one at index 2, while the list
		// shows the newest first.
		assertEquals(Arrays.asList("笑出声", "太囧了", "哈哈哈"), shown(comments, R.id.commentContent));

		row(comments, "路人").findViewById(R.id.praise).performClick();
		// One praise and one stamp are each checked on screen and on the stored comments, whose
		// order differs from the list's.
		await(() -> shown(comments, R.id.praiseNum).equals(Arrays.asList("0", "2", "3")));
		assertEquals(Arrays.asList("0", "2", "3"), shown(comments, R.id.praiseNum));
		row(comments, "阿飞").findViewById(R.id.stamp).performClick();
		await(() -> shown(comments, R.id.stampNum).equals(Arrays.asList("0", "1", "1")));
		assertEquals(Arrays.asList("0", "1", "1"), shown(comments, R.id.stampNum));
		stored = server.comments("1", "501");
		assertEquals("2", stored.get(1).get("up"));
		assertEquals("1", stored.get(0).get("down"));
		// The row found by the poster's own name is the new comment. Praising it is refused, and
		// its up count stays 0.
		row(comments, stored.get(2).get("name")).findViewById(R.id.praise).performClick();
		assertEquals("自赞可耻哟", ShadowToast.getTextOfLatestToast());
		assertEquals("0", server.comments("1", "501").get(2).get("up"));
	}

	@Test
	public void galleryPhotoIsUploadedAndShowsOnTheNewWall() throws Exception {
		PhotowallFragment wall = openWall();
		tab(wall, 1);
		Activity main = wall.getActivity();
		// The upload button on the new wall starts UploadimageActivity for a result.
		wall.getView().findViewById(R.id.upload).performClick();
		Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
		UploadimageActivity upload = Robolectric.buildActivity(UploadimageActivity.class, start).setup().get();
		pickFromGallery(upload, 200, 150);
		assertEquals(View.VISIBLE, upload.findViewById(R.id.thumbImage).getVisibility());
		((EditText) upload.findViewById(R.id.imageContent)).setText("海边");
		upload.findViewById(R.id.imageUpload).performClick();
		await(() -> upload.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(upload.isFinishing());
		Map<String, String> sent = server.uploads().get(0);
		// A 200x150 gallery picture is sent at that size, with kind photo and the device mac. The
		// caption becomes the stored photo's intro.
		assertEquals(Arrays.asList("photo", UrlConfig.deviceId, "200", "150"),
				Arrays.asList(sent.get("kind"), sent.get("mac"), sent.get("w"), sent.get("h")));
		assertEquals("海边", server.photo(sent.get("pid")).get("intro"));

		// Handing the upload's result back to the wall makes the new wall reload. Its 2 photos
		// plus the upload give 3 rows, the newest first under the user's nickname.
		shadowOf(main).receiveResult(start, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		await(() -> rows(wall.newListView) == 3);
		assertEquals(UrlConfig.userInfo.nickname, shown(wall.newListView, R.id.userName).get(0));
		// The own name is green; a row recycled for another user's photo is grey again.
		int top = wall.newListView.getHeaderViewsCount();
		// getView is called directly so that the same row view can be reused for another position,
		// as a scrolling list would reuse it.
		TextView own = (TextView) wall.newListView.getAdapter().getView(top, null, wall.newListView).findViewById(R.id.userName);
		assertEquals(Color.rgb(6, 255, 0), own.getCurrentTextColor());
		wall.newListView.getAdapter().getView(top + 1, (View) own.getParent(), wall.newListView);
		assertEquals(0xFF585858, own.getCurrentTextColor());
	}

	@Test
	public void cameraNeedsTheSdCardAndItsPictureIsShrunkForUpload() throws Exception {
		UploadimageActivity upload = Robolectric.buildActivity(UploadimageActivity.class).setup().get();
		// With storage removed, the camera item only shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		pick(upload, 1);
		assertEquals("无法保存照片，请检查是否有SD卡", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(upload).getNextStartedActivityForResult());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is mounted and the MediaStore provider registered before the second try, so the
		// output uri can be built.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		pick(upload, 1);
		Intent capture = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera writes its picture where it was told (the platform hands it on as a media uri)
		assertEquals("content://media/scanned", capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		// Because the output uri is a content uri, the test places the picture itself at
		// upload.imagePath, where the app reads it after the capture.
		picture("more.png", 1600, 1200).renameTo(new File(upload.imagePath));
		shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, null);
		await(() -> upload.findViewById(R.id.thumbImage).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, upload.findViewById(R.id.thumbImage).getVisibility());
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(upload.imageFile.getPath(), size);
		// The 1600x1200 capture is saved for upload as thumb_huang_up.jpg at half size, 800x600,
		// keeping its 4:3 shape.
		assertEquals("thumb_huang_up.jpg 800x600", upload.imageFile.getName() + " " + size.outWidth + "x" + size.outHeight);
	}

	@Test
	public void uploadNeedsAPictureAndStaysOpenWhenItFails() throws Exception {
		UploadimageActivity upload = Robolectric.buildActivity(UploadimageActivity.class).setup().get();
		upload.findViewById(R.id.imageUpload).performClick();
		assertEquals("上传必须有图片", ShadowToast.getTextOfLatestToast());
		pickFromGallery(upload, 40, 30);
		// Nothing listens on port 1 of the loopback address, so the upload fails.
		UrlConfig.setServer("http://127.0.0.1:1/");
		upload.findViewById(R.id.imageUpload).performClick();
		await(() -> ShadowToast.showedToast("上传失败"));
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		// After a failure the message view is hidden again, and the screen stays open for another
		// try.
		assertEquals(View.GONE, upload.findViewById(R.id.message).getVisibility());
		assertTrue(!upload.isFinishing());
	}

	@Test
	public void bigPhotoTellsTheEndsOfAShortWall() throws Exception {
		PhotowallFragment wall = openWall();
		// The fun wall has two photos; position 1 opens item 0.
		ImageDialog dialog = open(wall, wall.funListView, 1);
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewPager);
		drag(pager, 150);
		assertEquals("已是第一张", ShadowToast.getTextOfLatestToast());
		drag(pager, -150);
		drag(pager, -150);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());
		// Because the fun wall's footer says it is fully loaded, reaching its end asks for no
		// second page.
		assertTrue(!server.requests().contains("GET /api/photo/list?cat=fun&n=1"));
	}

	@Test
	@Config(shadows = WallpaperShadow.class)
	public void pictureViewerSetsTheWallpaperPraisesSharesAndKeepsThePicture() throws Exception {
		// A 60x40 picture, so the wallpaper set from it can be recognised by its width.
		File file = picture("view.png", 60, 40);
		Intent intent = new Intent(ServerTestSupport.context(), PictureViewer.class).putExtra("filepath", file.getPath())
				.putExtra("praisenum", "12").putExtra("imageid", "501").putExtra("imageurl", server.baseUrl() + "img/photo/501.png");
		PictureViewer viewer = Robolectric.buildActivity(PictureViewer.class, intent).setup().get();
		TextView praise = (TextView) viewer.findViewById(R.id.praise);
		assertEquals("12赞", praise.getText().toString());
		viewer.findViewById(R.id.setWall).performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(60, WallpaperShadow.wallpaper.getWidth());
		viewer.findViewById(R.id.praiseClick).performClick();
		// The tap does not wait for the server (a device refuses network on the UI thread).
		assertEquals("12赞", praise.getText().toString());
		await(() -> praise.getText().toString().equals("13赞"));
		assertEquals("13赞", praise.getText().toString());
		assertEquals("13", server.photo("501").get("hits"));
		viewer.findViewById(R.id.shareButton).performClick();
		// Sharing starts a chooser, and the toast is shown right away.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
		assertEquals("分享完成", ShadowToast.getTextOfLatestToast());
		viewer.findViewById(R.id.downloadImage).performClick();
		assertEquals("下载成功!", ShadowToast.getTextOfLatestToast());
		// The download writes a copy with this name next to the source file.
		assertTrue(new File(file.getParent(), "gameboxview.png.png").exists());
		viewer.findViewById(R.id.back).performClick();
		assertTrue(viewer.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * The device's wallpaper service as the app uses it (Robolectric's own shadow names a class that
	 * SDK 35 lacks): keeps the bitmap set.
	 */
	@Implements(WallpaperManager.class)
	public static final class WallpaperShadow {
		/**
		 * Static so the test can read the bitmap without reaching the shadow instance. It keeps
		 * the last bitmap set and is not cleared between tests.
		 */
		static Bitmap wallpaper;

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			wallpaper = bitmap;
		}
	}

	/**
	 * The device's media provider as far as the platform uses it here: it turns the camera's
	 * file:// output (targetSdk below 30) into a media uri through MediaStore.scanFile.
	 */
	public static final class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Always answers with this one content uri, whatever path is scanned, which is what
			// the camera test asserts as EXTRA_OUTPUT.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/scanned"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps "select image" and the source (0 gallery, 1 camera) in the dialog it shows. */
	static void pick(UploadimageActivity upload, int source) {
		upload.findViewById(R.id.selectImage).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
	}

	/** Picks a new picture of this size from the gallery and waits for its thumb. */
	static void pickFromGallery(UploadimageActivity upload, int width, int height) throws Exception {
		pick(upload, 0);
		Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
		// The gallery pick is wrapped in a chooser whose EXTRA_INTENT is the GET_CONTENT request.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		String name = "pick" + width + "x" + height + ".png";
		// The result uri names the file just written under the external storage's Pictures folder.
		picture(name, width, height);
		shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/Pictures/" + name)));
		await(() -> upload.findViewById(R.id.thumbImage).getVisibility() == View.VISIBLE);
	}

	/** 29 more photos on the new wall make a full first page (30) and one on the second. */
	static void fillNewWall() throws Exception {
		// One 40x30 picture is reused for all 29 uploads.
		File picture = picture("more.png", 40, 30);
		for (int i = 0; i < 29; i++) {
			// The photos are uploaded straight to the stub as device 222222222222, bypassing the
			// UI, so the wall sees them when it first loads.
			Tool.uploadMultipart(UrlConfig.uploadPhotoUrl, Collections.singletonMap("mac", "222222222222"),
					Collections.singletonMap("img", picture));
		}
	}

	/** Taps the picture at the list position and opens the big photo screen it starts. */
	static ImageDialog open(PhotowallFragment wall, ListView list, int position) throws Exception {
		// getChildAt takes an index among the visible rows, so the first visible position is
		// subtracted.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		row.findViewById(R.id.imageView).performClick();
		Intent intent = ServerTestSupport.nextStartedActivity(wall.getActivity());
		ImageDialog dialog = Robolectric.buildActivity(ImageDialog.class, intent).setup().get();
		// until the page has its comments (the list's tag) and shows its photo
		await(() -> dialog.pagerAdapter.getCurrentView() != null
				&& dialog.pagerAdapter.getCurrentView().findViewById(R.id.listView).getTag() != null
				&& ((ViewSwitcher) dialog.pagerAdapter.getCurrentView().findViewById(R.id.viewSwitcher_header))
						.getDisplayedChild() == 1);
		return dialog;
	}

	/** Drags the view sideways by dx from its middle. */
	static void drag(View view, int dx) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// Ten MOVE steps of dx/10 each, 20 ms apart, then UP at 220 ms. A drag of -150 moves 15 px
		// left per step, enough to turn one page.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y, 0));
		// settle(5) lets the page change, and any request it starts, complete.
		ServerTestSupport.settle(5);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Runs up to 70 rounds of settle(1), stopping as soon as the condition holds. It does not
		// fail on timeout, so callers assert the condition again afterwards.
		for (int i = 0; i < 70 && !condition.getAsBoolean(); i++) {
			ServerTestSupport.settle(1);
		}
	}

	static PhotowallFragment openWall() throws Exception {
		MainActivity main = (MainActivity) ServerTestSupport.launchApp();
		main.findViewById(R.id.photowall).performClick();
		ServerTestSupport.settle(3);
		// The photowall fragment is the one MainActivity placed in relativeLayout. Waiting until
		// the fun list has more than two child views makes sure its rows are laid out.
		PhotowallFragment wall = (PhotowallFragment) main.getSupportFragmentManager().findFragmentById(R.id.relativeLayout);
		await(() -> wall.funListView.getChildCount() > 2);
		return wall;
	}

	/** Taps the header tab i (fun, new, good). */
	static void tab(PhotowallFragment wall, int i) throws InterruptedException {
		ViewGroup tabs = (ViewGroup) wall.getView().findViewById(R.id.headLinear);
		((ViewGroup) tabs.getChildAt(i)).getChildAt(0).performClick();
		ServerTestSupport.settle(5);
	}

	/** The texts of the views with this id in the rows on screen. */
	static List<String> shown(ViewGroup list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			// Children without a TextView of that id, such as header and footer views, are
			// skipped.
			if (v instanceof TextView) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	/** The row on screen whose user name is name. */
	static View row(ViewGroup list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(R.id.userName);
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		// Fails the test when no visible row has that name.
		throw new AssertionError("no row of " + name);
	}

	static int rows(ListView list) {
		// Counts only data rows, e.g. 33 adapter items with one header and one footer give 31.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(int id) {
		return ServerTestSupport.context().getString(id);
	}

	/** Pulls the list down from its top and lets go. */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		// The touch starts 10 px from the top and moves 300 px down in ten 30-px steps before the
		// release, enough of a pull to start the list's refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, 10 + i * 30, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, 310, 0));
	}

	/** A PNG picture on the external storage. */
	static File picture(String name, int width, int height) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A single solid colour keeps the file small.
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}

package com.zenvitra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.huang.SettingActivity;
import com.zenvitra.huang.UpdateApp;
import com.zenvitra.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	private StubServer server;
	private ShadowPackageManager packages;
	private PackageInfo own;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
		Context context = ServerTestSupport.context();
		packages = shadowOf(context.getPackageManager());
		own = packages.getInternalMutablePackageInfo(context.getPackageName());
		own.signatures = new Signature[] { new Signature("0a0b0c") };
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Says what the apk at path holds: a package signed with the given signature. */
	private void apkSignedWith(File apk, String signature) {
		PackageInfo archive = new PackageInfo();
		archive.packageName = own.packageName;
		archive.signatures = new Signature[] { new Signature(signature) };
		packages.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
	}

	private static AlertDialog updateDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void anOlderPackageIsOfferedTheUpdateAndUpdateNowInstallsIt() throws Exception {
		own.versionName = "2.9";
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Activity main = ServerTestSupport.launchApp();
		AlertDialog dialog = updateDialog();
		assertEquals("当前不是最新版本,是否下载？修复已知问题", shadowOf(dialog).getMessage().toString());
		File apk = new File(Environment.getExternalStorageDirectory(), "sampleapp/" + AppUpdater.apkName);
		apkSignedWith(apk, "0a0b0c");

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = ServerTestSupport.nextStartedActivity(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk.getAbsolutePath(), install.getData().toString());
		assertArrayEquals(server.apk("files/zenvitra.apk"), Files.readAllBytes(apk.toPath()));
		assertFalse(main.isFinishing());
	}

	@Test
	public void aPartialApkResumedFromAServerThatIgnoresTheRangeIsTheWholeApk() throws Exception {
		own.versionName = "2.9";
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		server.setRangeIgnored(true);
		Activity main = ServerTestSupport.launchApp();
		File apk = new File(Environment.getExternalStorageDirectory(), "sampleapp/" + AppUpdater.apkName);
		byte[] served = server.apk("files/zenvitra.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), Arrays.copyOf(served, 100));
		apkSignedWith(apk, "0a0b0c");

		updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("file://" + apk.getAbsolutePath(), ServerTestSupport.nextStartedActivity(main).getData().toString());
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void anApkAlreadyWhollyDownloadedIsInstalledAsItIs() throws Exception {
		own.versionName = "2.9";
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Activity main = ServerTestSupport.launchApp();
		File apk = new File(Environment.getExternalStorageDirectory(), "sampleapp/" + AppUpdater.apkName);
		byte[] served = server.apk("files/zenvitra.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), served);
		apkSignedWith(apk, "0a0b0c");

		updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = ServerTestSupport.nextStartedActivity(main);
		assertEquals("file://" + apk.getAbsolutePath(), install.getData().toString());
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void laterKeepsTheAppAndADeclinedForcedUpdateClosesIt() throws Exception {
		ServerTestSupport.launchApp();
		assertTrue(server.requests().contains("GET /api/version"));
		assertNull("3.0 is not newer than the package's 3.0", updateDialog());

		server.setVersion("3.1", "2.0");
		Activity main = ServerTestSupport.launchApp();
		updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ServerTestSupport.settle(2);
		assertNull(updateDialog());
		assertFalse(main.isFinishing());

		server.setVersion("3.2", "3.1");
		main = ServerTestSupport.launchApp();
		updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ServerTestSupport.settle(2);
		assertEquals("本地版本号低于当前最低版本号,必须更新客户端", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aShortSdCardTakesTheApkToAppFilesAndAForeignSignatureIsRefused() throws Exception {
		server.setVersion("3.1", "2.0");
		Activity main = ServerTestSupport.launchApp();
		File apk = new File(main.getFilesDir(), AppUpdater.apkName);
		apkSignedWith(apk, "0a0b0c");
		updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = ServerTestSupport.nextStartedActivity(main);
		assertEquals("SD卡可用空间不足", ShadowToast.getTextOfLatestToast());
		assertEquals("file://" + apk.getAbsolutePath(), install.getData().toString());

		main = ServerTestSupport.launchApp();
		apk = new File(main.getFilesDir(), AppUpdater.apkName);
		apkSignedWith(apk, "0d0e0f");
		updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNull(ServerTestSupport.nextStartedActivity(main));
		assertFalse(apk.exists());
	}

	@Test
	public void settingsCheckUpdateComparesTheServersVersionWithThePackages() throws Exception {
		own.versionName = "2.9";
		Activity main = ServerTestSupport.launchApp();
		main.findViewById(R.id.huang).performClick();
		ServerTestSupport.settle(3);
		main.findViewById(R.id.setting).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		String label = ((TextView) setting.findViewById(R.id.updata_version)).getText().toString();
		assertTrue(label, label.endsWith("(当前版本号:2.9)"));

		setting.findViewById(R.id.updateApp).performClick();
		Intent check = shadowOf(setting).getNextStartedActivity();
		UpdateApp update = Robolectric.buildActivity(UpdateApp.class, check).setup().get();
		ServerTestSupport.settle(10);
		assertEquals("请更新最新版本", ((TextView) update.findViewById(R.id.tv_update)).getText().toString());

		server.setVersion("2.9", "2.0");
		update = Robolectric.buildActivity(UpdateApp.class, check).setup().get();
		ServerTestSupport.settle(10);
		assertEquals("当前版本为最新版本", ((TextView) update.findViewById(R.id.tv_update)).getText().toString());
	}
}

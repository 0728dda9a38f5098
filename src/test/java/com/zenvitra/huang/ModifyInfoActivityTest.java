/*
 * Opens ModifyInfoActivity from the personal tab as a chosen device and checks each edit against
 * the stub server. The edits are the nickname, the phone (new number twice plus password) and the
 * receiver address (four fields plus password). The tests also cover the symbol filter on the
 * nickname, refusals for wrong passwords and no network, and registration of an unregistered
 * device from inside the phone dialog. Dialogs are filled through confirm, which always works on
 * the dialog shown last.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 资料修改 from the personal tab: nickname, phone, registration and receiver address. */
@RunWith(RobolectricTestRunner.class)
public class ModifyInfoActivityTest {

	/** The data file's registered user (password 123456). */
	private static final String REGISTERED = "111111111111";

	private StubServer server;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		// UrlConfig.deviceId is static and outlives the test, so it is set back to a fixed id
		// before the next test runs.
		UrlConfig.deviceId = "000000000000";
	}

	/** Starts the app as the device mac, taps 资料修改 on the personal tab and opens the screen. */
	private static ModifyInfoActivity open(String mac) throws Exception {
		// ANDROID_ID is written before launchApp, so the app starts as this mac and the screen
		// loads that server record; settle(5) lets that load fill the fields.
		Settings.Secure.putString(ServerTestSupport.context().getContentResolver(), Settings.Secure.ANDROID_ID, mac);
		Activity main = ServerTestSupport.launchApp();
		HuangFragmentTest.tab(main, R.id.huang).findViewById(R.id.modifyInfo).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class, next).setup().get();
		ServerTestSupport.settle(5);
		return info;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Fills the dialog shown last and taps its confirm button. */
	private static void confirm(int[] ids, String... values) throws InterruptedException {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < ids.length; i++) {
			((EditText) dialog.findViewById(ids[i])).setText(values[i]);
		}
		dialog.findViewById(R.id.confirm).performClick();
		ServerTestSupport.settle(10);
	}

	private static void changeReceiver(ModifyInfoActivity info, String password) throws InterruptedException {
		// infoModify makes the receiver fields editable. infoConfirm raises a password dialog,
		// which confirm fills and submits.
		info.findViewById(R.id.infoModify).performClick();
		type(info, R.id.personET, "张三");
		type(info, R.id.numberET, "13900000009");
		type(info, R.id.postcodeET, "100000");
		type(info, R.id.addressET, "北京市长安街1号");
		info.findViewById(R.id.infoConfirm).performClick();
		confirm(new int[] { R.id.password }, password);
	}

	@Test
	public void registeredUserChangesNicknamePhoneAndReceiver() throws Exception {
		ModifyInfoActivity info = open(REGISTERED);
		assertEquals("小明", text(info, R.id.nickET));
		assertEquals("13800000001", text(info, R.id.phoneET));

		info.findViewById(R.id.nickModify).performClick();
		type(info, R.id.nickET, "小红");
		// The nickname needs no password: nickConfirm alone saves it both on the server and in the
		// static UrlConfig.userInfo.
		info.findViewById(R.id.nickConfirm).performClick();
		ServerTestSupport.settle(10);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小红", server.user(REGISTERED).get("nickname"));
		assertEquals("小红", UrlConfig.userInfo.nickname);

		info.findViewById(R.id.phoneModify).performClick();
		confirm(new int[] { R.id.newphone, R.id.phoneInput_two, R.id.password }, "13900000002", "13900000002", "123456");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13900000002", text(info, R.id.phoneET));
		assertEquals("13900000002", server.user(REGISTERED).get("tel"));

		changeReceiver(info, "123456");
		assertEquals("收货信息修改成功", ShadowToast.getTextOfLatestToast());
		// The server stores the receiver as the four fields joined by "|", in the order person,
		// number, postcode, address.
		assertEquals("张三|13900000009|100000|北京市长安街1号", server.user(REGISTERED).get("receiver"));
		// After a save the fields are locked again until infoModify is tapped.
		assertFalse(info.findViewById(R.id.personET).isEnabled());

		// A second instance built from the same intent must read the saved receiver back into the
		// four fields.
		ModifyInfoActivity again = Robolectric.buildActivity(ModifyInfoActivity.class, info.getIntent()).setup().get();
		ServerTestSupport.settle(5);
		assertEquals("张三", text(again, R.id.personET));
		assertEquals("13900000009", text(again, R.id.numberET));
		assertEquals("100000", text(again, R.id.postcodeET));
		assertEquals("北京市长安街1号", text(again, R.id.addressET));
	}

	@Test
	public void aSymbolTypedIntoTheNicknameIsTheOnlyCharacterRemoved() throws Exception {
		// Built without launchApp: the filter acts on setText alone, dropping only the "!" and
		// raising a toast.
		ModifyInfoActivity info = Robolectric.buildActivity(ModifyInfoActivity.class).setup().get();
		type(info, R.id.nickET, "小!红");
		assertEquals("不能输入符号", ShadowToast.getTextOfLatestToast());
		assertEquals("小红", text(info, R.id.nickET));
	}

	@Test
	public void wrongPasswordsAreRefusedAndNothingChanges() throws Exception {
		ModifyInfoActivity info = open(REGISTERED);
		info.findViewById(R.id.phoneModify).performClick();
		confirm(new int[] { R.id.newphone, R.id.phoneInput_two, R.id.password }, "13900000002", "13900000002", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// On a wrong password the dialog stays open and its password field is emptied.
		assertEquals("", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password)).getText().toString());
		assertEquals("13800000001", server.user(REGISTERED).get("tel"));

		changeReceiver(info, "654321");
		assertEquals("密码验证失败", ShadowToast.getTextOfLatestToast());
		// "|||" is four empty fields joined together, so no receiver was saved.
		assertEquals("|||", server.user(REGISTERED).get("receiver"));

		// Without a network the receiver is not saved and the user is told.
		ServerTestSupport.goOffline();
		changeReceiver(info, "123456");
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
		assertEquals("|||", server.user(REGISTERED).get("receiver"));
	}

	@Test
	public void unregisteredUserIsAskedToRegisterFirstAndRegistersInTheDialog() throws Exception {
		ModifyInfoActivity info = open("000000000000");
		info.findViewById(R.id.phoneModify).performClick();
		// Before registration any password is refused with 请先注册. The dialog shown last is then the
		// registration form with name, phone, password and sure fields, which the next confirm
		// fills.
		confirm(new int[] { R.id.newphone, R.id.phoneInput_two, R.id.password }, "13900000003", "13900000003", "123");
		assertEquals("请先注册", ShadowToast.getTextOfLatestToast());

		confirm(new int[] { R.id.name, R.id.phoneInput, R.id.password, R.id.sure }, "阿强", "13900000003", "abc&12 3", "99#9");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("阿强", text(info, R.id.nickET));
		assertEquals("13900000003", text(info, R.id.phoneET));
		assertTrue(UrlConfig.loginFlag);
		assertEquals("1", server.user("000000000000").get("registered"));
		// The password with "&" and a space must reach the server unchanged. The new state must
		// show at once, both on the screen and in UrlConfig.loginFlag.
		assertEquals("abc&12 3", server.user("000000000000").get("password"));
		assertEquals("阿强", server.user("000000000000").get("nickname"));

		// The same password checks and changes the phone; no password is ever put in a URL.
		info.findViewById(R.id.phoneModify).performClick();
		confirm(new int[] { R.id.newphone, R.id.phoneInput_two, R.id.password }, "13900000004", "13900000004", "abc&12 3");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		changeReceiver(info, "abc&12 3");
		assertEquals("收货信息修改成功", ShadowToast.getTextOfLatestToast());
		// No request line in the server's log may contain "password=", so passwords are never sent
		// as URL parameters, not even by the phone and receiver checks.
		for (String request : server.requests()) {
			assertFalse(request, request.contains("password="));
		}
	}
}

/*
 * Exercises the SDK as a game calls it: login with image codes, registering by phone or e-mail,
 * binding and reporting a role, switching account, logging out and paying, all against the
 * StubServer's account server. setUp starts the server, builds a bare Activity to act as the game
 * and initialises the singleton SDK with app id 1001. Every login or register result goes to one
 * listener that appends to calls, so tests assert on the number and order of results. The server's
 * account log, searched by last, shows what reached the server; waitFor idles the main looper with
 * short sleeps because the SDK delivers answers there. SDKConfig holds the uid and token the SDK
 * shares between calls.
 */
package com.zenvitra.sdk.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.app.R;
import com.zenvitra.sdk.http.HttpRequest;
import com.zenvitra.sdk.http.SDKConfig;
import com.zenvitra.sdk.main.ZenviTraSDKCommon.UserActionResultListener;
import com.zenvitra.sdk.main.ZenviTraSDKCommon.UserPayResultListener;
import com.zenvitra.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK as a game calls it, against the replacement server's account server. */
@RunWith(RobolectricTestRunner.class)
public class ZenviTraSDKTest {

	private StubServer server;
	private Activity game;
	private ZenviTraSDKCommon sdk;
	/**
	 * Each callback appends one entry, "uid uname token" on success or "failed" on failure, so
	 * tests read both count and order.
	 */
	private final List<String> calls = new ArrayList<>();
	private final UserActionResultListener listener = new UserActionResultListener() {
		@Override
		public void onActionSuccess(String uid, String uname, String token) {
			calls.add(uid + " " + uname + " " + token);
		}

		@Override
		public void onActionFailed() {
			calls.add("failed");
		}
	};

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// getInstance returns the shared SDK, so initSDK runs again before every test with this
		// test's game activity.
		sdk = ZenviTraSDKCommon.getInstance();
		sdk.initSDK(game, "1001", 7);
	}

	@After
	public void tearDown() {
		// A login may leave the SDK's timer running; cancelling it keeps it from firing into the
		// next test.
		if (sdk.timer != null) {
			sdk.timer.cancel();
		}
		server.stop();
	}

	@Test
	public void loginScreenLogsInWithTheImageCodeAfterAWrongPasswordAndKeepsAlive() {
		// A one-second alive interval makes the keep-alive call appear well within waitFor's
		// limit.
		server.setAliveSeconds(1);
		sdk.doLogin(game, listener);
		ZenviTraSDKLoginActivity login = started(game, ZenviTraSDKLoginActivity.class);
		login.findViewById(R.id.commit_login).performClick();
		// An empty form is refused with a toast before any request is sent, so the listener is not
		// called.
		assertEquals("输入信息不全，请确认后重新登陆！", ShadowToast.getTextOfLatestToast());

		type(login, R.id.edit_login_account, "13800000000");
		type(login, R.id.edit_login_password, "654321");
		login.findViewById(R.id.commit_login).performClick();
		// The wrong password makes the server answer with a failure and an image code; vcode_key
		// turning non-empty shows that answer arrived.
		waitFor(() -> !login.vcode_key.equals(""));
		assertEquals("[failed]", calls.toString());
		assertEquals("登陆失败: 密码错误！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_vcode_part).getVisibility());

		// The code is read from the server's last vcode entry, so the second try passes the image
		// check.
		type(login, R.id.edit_login_vcode, last("vcode").get("code"));
		type(login, R.id.edit_login_password, "123456");
		login.findViewById(R.id.commit_login).performClick();
		waitFor(() -> calls.size() == 2);
		// The token must be 32 lowercase hex characters, and the success entry carries uid 10001
		// and the account name.
		assertTrue(SDKConfig.token.matches("[0-9a-f]{32}"));
		assertEquals("10001 13800000000 " + SDKConfig.token, calls.get(1));
		assertTrue(login.isFinishing());
		// After login the keep-alive call must send the same token.
		waitFor(() -> last("alive") != null);
		assertEquals(SDKConfig.token, last("alive").get("token"));
	}

	@Test
	public void switchAccountAfterTheImageCodeWasAskedSendsTheNextLoginWithoutIt() {
		sdk.doLogin(game, listener);
		ZenviTraSDKLoginActivity login = started(game, ZenviTraSDKLoginActivity.class);
		type(login, R.id.edit_login_account, "13800000000");
		type(login, R.id.edit_login_password, "654321");
		login.findViewById(R.id.commit_login).performClick();
		waitFor(() -> !login.vcode_key.equals(""));
		type(login, R.id.edit_login_vcode, "0000");
		login.findViewById(R.id.commit_login).performClick();
		// Tapping the float view switches account, which must hide the image-code part again.
		login.floatView.performClick();
		assertEquals(View.GONE, login.findViewById(R.id.login_vcode_part).getVisibility());

		type(login, R.id.edit_login_account, "13912345678");
		type(login, R.id.edit_login_password, "123456");
		login.findViewById(R.id.commit_login).performClick();
		waitFor(() -> "登陆失败: 账号不存在！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The unknown-account answer shows the request reached the server, and the last login
		// entry carries the new account name.
		assertEquals("13912345678", last("login").get("uname"));
	}

	@Test
	public void switchAccountButtonStopsTheSavedLoginAndOpensTheLoginScreen() throws InterruptedException {
		// A saved login makes doLogin log in without a screen, so the float view is attached at
		// once.
		saveLogin("13800000000", "123456");
		sdk.doLogin(game, listener);
		assertNotNull(sdk.floatView.getParent());
		sdk.floatView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(sdk.floatView.getParent());
		assertNotNull(started(game, ZenviTraSDKLoginActivity.class));
		// Sleeps past the 3 seconds a saved login waits before starting, then idles; an empty
		// account log shows the tap stopped it.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.accountLog().isEmpty());
	}

	@Test
	public void registerByPhoneNeedsTheSmsCodeSentToItAndLogsIn() {
		ZenviTraSDKRegisterActivity register = openRegister();
		type(register, R.id.edit_register_account_phone, "13912345678");
		register.findViewById(R.id.request_vcode_phone).performClick();
		// phone_vcode_key turns non-empty once the server has answered the SMS request.
		waitFor(() -> !register.phone_vcode_key.equals(""));
		type(register, R.id.edit_register_password_phone, "secret1");
		type(register, R.id.edit_register_checkpassword_phone, "secret1");
		String code = last("reg_sms").get("code");
		// Picks a code sure to differ from the real one: 111111 if the real code is 000000, else
		// 000000, so the first submit must fail.
		type(register, R.id.edit_register_vcode_phone, code.equals("000000") ? "111111" : "000000");
		register.findViewById(R.id.commit_register).performClick();
		waitFor(() -> "注册失败: 验证码错误！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		type(register, R.id.edit_register_vcode_phone, code);
		register.findViewById(R.id.commit_register).performClick();
		waitFor(() -> !calls.isEmpty());
		assertEquals(SDKConfig.uid + " 13912345678 " + SDKConfig.token, calls.get(0));
		assertTrue(register.isFinishing());
		// A successful register saves the account name where the login screen keeps it.
		assertEquals("13912345678", prefs().getString("uname", ""));
	}

	@Test
	public void registerByEmailWithTheImageCodeLogsIn() {
		ZenviTraSDKRegisterActivity register = openRegister();
		register.findViewById(R.id.email_register).performClick();
		// Opening the e-mail tab asks for an image code at once; its key shows the answer arrived.
		waitFor(() -> !register.email_vcode_key.equals(""));
		// Dots in the name and a subdomain are an e-mail too, on both screens.
		type(register, R.id.edit_register_account_email, "ann.lee@mail.zenvitra.example");
		type(register, R.id.edit_register_password_email, "secret1");
		type(register, R.id.edit_register_checkpassword_email, "secret1");
		type(register, R.id.edit_register_vcode_email, last("vcode").get("code"));
		register.findViewById(R.id.commit_register).performClick();
		waitFor(() -> !calls.isEmpty());
		// The name reported is the part of the address before the at sign.
		assertEquals(SDKConfig.uid + " ann.lee " + SDKConfig.token, calls.get(0));
		// The saved password is the MD5 of the plain one, as saveLogin writes it.
		assertEquals(HttpRequest.md5("secret1"), prefs().getString("password", ""));

		// Built directly, not through doLogin; a success still reaches the same listener as a
		// second entry.
		ZenviTraSDKLoginActivity login = Robolectric.buildActivity(ZenviTraSDKLoginActivity.class).setup().get();
		type(login, R.id.edit_login_account, "ann.lee@mail.zenvitra.example");
		type(login, R.id.edit_login_password, "secret1");
		login.findViewById(R.id.commit_login).performClick();
		waitFor(() -> calls.size() == 2);
		assertEquals(SDKConfig.uid + " ann.lee " + SDKConfig.token, calls.get(1));
	}

	@Test
	public void bindReportSwitchAccountAndLogoutReachTheServer() {
		saveLogin("13800000000", "123456");
		sdk.doLogin(game, listener);
		waitFor(() -> !calls.isEmpty());
		String token = SDKConfig.token;
		ZenviTraSDKCommon.doBind("s1", "r1", "Hero", "10", "2", "vip2", "2024-05-01", "1", "", "", "");
		waitFor(() -> last("bind") != null);
		ZenviTraSDKCommon.doReport("s1", "r1", "Hero", "11", "2", "vip2", "2024-05-02", "1", "", "", "");
		waitFor(() -> last("report") != null);
		// Only five fields are compared: appid from initSDK, the token of this login, role id,
		// role name and the level passed to each call.
		assertEquals("1001 " + token + " r1 Hero 10", values(last("bind"), "appid", "token", "roleid", "rolename", "rolelevel"));
		assertEquals("1001 " + token + " r1 Hero 11", values(last("report"), "appid", "token", "roleid", "rolename", "rolelevel"));

		sdk.doSwitchAccount(game);
		// Switching account clears the saved name, so the next doLogin would not log in by itself.
		assertEquals("", prefs().getString("uname", ""));
		sdk.doLogout();
		waitFor(() -> last("logout") != null);
		assertEquals(token, last("logout").get("token"));
		// Logout sends the old token and then leaves SDKConfig.token empty.
		assertEquals("", SDKConfig.token);
	}

	/** The README's example: a saved login logs in by itself, the stand-in billing answers unpaid, the game logs out. */
	@Test
	public void readmeExamplePaysUnpaidAndLogsOut() {
		saveLogin("13800000000", "123456");
		final Activity activity = game;

		final ZenviTraSDKCommon sdk = ZenviTraSDKCommon.getInstance();
		sdk.initSDK(activity, "1001", 7);
		sdk.doLogin(activity, new ZenviTraSDKCommon.UserActionResultListener() {
			public void onActionSuccess(String uid, String uname, String token) {
				// The amount 600 is shown in the confirm dialog as 6.0元, that is 600 / 100 = 6.0.
				sdk.doPay(activity, "order-1", "gold-100", "100 金币", "", uid, uname, uname, "s1", "600", "",
						new ZenviTraSDKCommon.UserPayResultListener() {
							public void onPaySuccess() {
							}

							public void onPayFailed() {
								sdk.doLogout();
							}
						});
			}

			public void onActionFailed() {
			}
		});

		// Waits for the confirm dialog, whose message starts with the purchase text.
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("购买"));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("购买物品名称: 100 金币\n需要支付金额: 6.0元", shadowOf(confirm).getMessage().toString());
		// Confirming opens the payment screen; its failed answer calls onPayFailed, which logs
		// out, hence the logout entry and the failure toast.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		started(game, ZenviTraSDKPaymentActivity.class);
		waitFor(() -> last("logout") != null);
		assertEquals("支付失败!", ShadowToast.getTextOfLatestToast());
	}

	private ZenviTraSDKRegisterActivity openRegister() {
		sdk.doLogin(game, listener);
		// The register screen is reached only through the login screen's register button.
		ZenviTraSDKLoginActivity login = started(game, ZenviTraSDKLoginActivity.class);
		login.findViewById(R.id.register_login).performClick();
		return started(login, ZenviTraSDKRegisterActivity.class);
	}

	/** The login the login screen keeps after a success. */
	private void saveLogin(String uname, String password) {
		// commit writes synchronously, so the saved login is in place before doLogin reads it.
		prefs().edit().putString("uname", uname).putString("password", HttpRequest.md5(password)).commit();
	}

	private static SharedPreferences prefs() {
		// The same preferences file the SDK's login screen writes.
		return ServerTestSupport.context().getSharedPreferences("hysdk_login_info", Context.MODE_PRIVATE);
	}

	private static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The account server's last call of this action (null if none). */
	private Map<String, String> last(String action) {
		// The loop keeps overwriting found, so the most recent entry for the action wins; null
		// when there is none.
		Map<String, String> found = null;
		for (Map<String, String> call : server.accountLog()) {
			if (action.equals(call.get("action"))) {
				found = call;
			}
		}
		return found;
	}

	private static String values(Map<String, String> call, String... keys) {
		StringBuilder b = new StringBuilder();
		for (String k : keys) {
			// Joins values with single spaces; a missing key is appended as "null".
			b.append(b.length() == 0 ? "" : " ").append(call.get(k));
		}
		return b.toString();
	}

	/** Runs the main looper until done (the SDK's requests answer there; logins wait 3 s first). */
	private static void waitFor(BooleanSupplier done) {
		// At most 600 rounds of 25 ms, about 15 seconds of sleep, then the final assert fails with
		// "timed out".
		for (int k = 0; k < 600 && !done.getAsBoolean(); k++) {
			// idle runs the tasks posted to the main looper, where the SDK delivers its answers;
			// the sleep lets its network threads progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				// BooleanSupplier callers cannot throw InterruptedException, so an interrupt fails
				// the test instead.
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}

/*
 * Checks the phone-credit screens against the stub server, with a test content provider serving as
 * the address book. It covers ExchangeActivity opened from two tabs, PhonefeeActivity from the
 * shake screen together with AddFriendsActivity, and FeeExActivity for one goods item. Recharges
 * must take the fee from the user's leftpay; short numbers, wrong passwords and too little credit
 * must be refused. An unregistered device must be able to register inside the dialog first.
 * ContactsActivity, reached through pickContact, is also checked for closing every cursor it
 * reads.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zenvitra.huang.PointsShopTest.confirmDialog;
import static com.zenvitra.huang.PointsShopTest.deviceId;
import static com.zenvitra.huang.PointsShopTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone credit: ExchangeActivity, PhonefeeActivity with AddFriends/Contacts, FeeExActivity. */
@RunWith(RobolectricTestRunner.class)
public class PhoneFeeTest {

	/** Test-only address book: 王五 with two numbers, 赵六 with none; keeps each cursor it gives. */
	public static final class Contacts extends ContentProvider {
		/**
		 * Holds every cursor a query returns, in order. It is static so a test can read it after
		 * the activity is gone, and the test that counts the cursors clears it first.
		 */
		static final List<Cursor> given = new ArrayList<Cursor>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Phone lookups are told apart by their path; anything else gets the contact list.
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				// A selection ending in "= 1" asks for contact id 1, who gets two numbers; contact
				// 2 gets an empty cursor.
				if (selection.endsWith("= 1")) {
					c.addRow(new Object[] { "13700000001" });
					c.addRow(new Object[] { "13700000002" });
				}
				given.add(c);
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
			c.addRow(new Object[] { "1", "王五" });
			c.addRow(new Object[] { "2", "赵六" });
			given.add(c);
			return c;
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

	private StubServer server;
	private String appId;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
		// deviceId(...) changes the static UrlConfig.deviceId, so the starting value is kept here
		// and put back in tearDown.
		appId = UrlConfig.deviceId;
		// The provider is registered at the contacts authority for each test, so
		// ContactsActivity's queries reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	@After
	public void tearDown() {
		server.stop();
		UrlConfig.deviceId = appId;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the picker the screen started for a result, taps row `row` and hands the result back. */
	private static void pickContact(Activity screen, int row) {
		// The screen must have started ContactsActivity for a result. The row is tapped on the
		// laid-out list, and its result code and intent are fed back to the screen.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ContactsActivity.class.getName(), started.intent.getComponent().getClassName());
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, started.intent).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.contactsLV);
		// The two rows come from 王五's two numbers, since 赵六 has none. Row 0 yields 13700000001 and
		// row 1 yields 13700000002, as the tests below show.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(contacts.isFinishing());
		shadowOf(screen).receiveResult(started.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
	}

	@Test
	public void theContactsScreenClosesTheCursorsItReads() {
		Contacts.given.clear();
		Robolectric.buildActivity(ContactsActivity.class).setup();
		// Three cursors: the contact list plus one phone query for each of the two contacts.
		assertEquals(3, Contacts.given.size());
		for (Cursor c : Contacts.given) {
			assertTrue(c.isClosed());
		}
	}

	@Test
	public void exchangeFromThePersonalTabRegistersPicksAContactAndRecharges() throws Exception {
		deviceId("222222222222");
		ExchangeActivity ex = (ExchangeActivity) PointsShopTest.openFromTab(R.id.huang, R.id.phonefee);
		assertEquals("30元", text(ex, R.id.balance));
		((EditText) ex.findViewById(R.id.number)).setText("13900000002");
		ex.findViewById(R.id.exchange).performClick();
		// On an unregistered device the exchange tap raises the registration dialog, whose four
		// fields are filled and confirmed before any recharge.
		confirmDialog(R.id.name, "阿花", R.id.phoneInput, "13900000002", R.id.password, "654321", R.id.sure, "1234");
		assertEquals("注册成功", toast());

		ex.findViewById(R.id.addContact).performClick();
		pickContact(ex, 1);
		assertEquals("13700000002", text(ex, R.id.number));
		ex.findViewById(R.id.btn20).performClick();
		ex.findViewById(R.id.exchange).performClick();
		confirmDialog(R.id.password, "654321");
		assertEquals("充值成功!", toast());
		// Credit of 30 minus the 20 recharge leaves a leftpay of 10. The recharge record carries
		// the picked number and the fee.
		assertEquals("10", server.user("222222222222").get("leftpay"));
		Map<String, String> r = server.recharges().get(0);
		assertEquals("13700000002", r.get("phone"));
		assertEquals("20", r.get("fee"));
		LinearLayout records = (LinearLayout) ex.findViewById(R.id.feeList);
		assertEquals(2, records.getChildCount());
		assertEquals("13700000002", text(ex, R.id.serverState));
		assertEquals("20元", text(ex, R.id.jin));
	}

	@Test
	public void exchangeRefusesShortNumbersWrongPasswordsAndTooLittleCredit() throws Exception {
		deviceId("111111111111");
		ExchangeActivity ex = (ExchangeActivity) PointsShopTest.openFromTab(R.id.huangac, R.id.exchangeFee);
		((EditText) ex.findViewById(R.id.number)).setText("1380000");
		ex.findViewById(R.id.exchange).performClick();
		assertEquals("电话号码应为11位", toast());
		// btnToMe fills in the user's own phone from the profile.
		ex.findViewById(R.id.btnToMe).performClick();
		assertEquals("13800000001", text(ex, R.id.number));
		ex.findViewById(R.id.btn50).performClick();
		ex.findViewById(R.id.exchange).performClick();
		confirmDialog(R.id.password, "000000");
		assertEquals("密码错误", toast());
		ex.findViewById(R.id.exchange).performClick();
		confirmDialog(R.id.password, "123456");
		// The right password still fails because 50 exceeds the 20 of credit. No recharge is
		// recorded and leftpay stays 20.
		assertEquals("金额不足!", toast());
		assertTrue(server.recharges().isEmpty());
		assertEquals("20", server.user("111111111111").get("leftpay"));
	}

	@Test
	public void phonefeeFromTheShakeScreenRechargesAndAddFriendsPicksAContact() throws Exception {
		deviceId("111111111111");
		ServerTestSupport.launchApp();
		// ShakeAcActivity is built directly after launchApp has loaded the profile; its
		// exchangePhonefee button starts PhonefeeActivity.
		ShakeAcActivity shake = Robolectric.buildActivity(ShakeAcActivity.class).setup().get();
		shake.findViewById(R.id.exchangePhonefee).performClick();
		Intent next = shadowOf(shake).getNextStartedActivity();
		PhonefeeActivity fee = Robolectric.buildActivity(PhonefeeActivity.class, next).setup().get();
		ServerTestSupport.settle(5);
		assertEquals("20", text(fee, R.id.phonefeeNum));
		assertEquals("13800000001", text(fee, R.id.phoneNum));
		((RadioGroup) fee.findViewById(R.id.radioGroup)).check(((RadioGroup) fee.findViewById(R.id.radioGroup)).getChildAt(1).getId());
		((EditText) fee.findViewById(R.id.phoneNumToo)).setText("13800000001");
		fee.findViewById(R.id.payNow).performClick();
		ServerTestSupport.settle(10);
		assertEquals("充值成功!", toast());
		assertEquals("0", server.user("111111111111").get("leftpay"));
		assertEquals("20", server.recharges().get(0).get("fee"));
		assertEquals(2, ((LinearLayout) fee.findViewById(R.id.feeList)).getChildCount());

		fee.findViewById(R.id.addFriends).performClick();
		AddFriendsActivity friends = Robolectric.buildActivity(AddFriendsActivity.class,
				shadowOf(fee).getNextStartedActivity()).setup().get();
		friends.findViewById(R.id.chooseFriend2).performClick();
		pickContact(friends, 0);
		// Picking row 0 fills the second friend slot with 王五 and 13700000001 and hides its choose
		// button.
		assertEquals(View.GONE, friends.findViewById(R.id.chooseFriend2).getVisibility());
		assertEquals("13700000001", text(friends, R.id.number2));
		assertEquals("王五", text(friends, R.id.friend2));
	}

	@Test
	public void feeExStartedForAGoodsRegistersAndRecharges() throws Exception {
		deviceId("222222222222");
		ServerTestSupport.launchApp();
		// FeeExActivity is started directly with goodsId 701; settle(5) lets it load the goods
		// name and price.
		Intent start = new Intent(ServerTestSupport.context(), FeeExActivity.class).putExtra("goodsId", "701");
		FeeExActivity ex = Robolectric.buildActivity(FeeExActivity.class, start).setup().get();
		ServerTestSupport.settle(5);
		assertEquals("移动电源", text(ex, R.id.tv_goodsname));
		assertEquals("800钻石", text(ex, R.id.goodsprice));
		// addresshide must reveal layoutinfo.
		ex.findViewById(R.id.addresshide).performClick();
		assertEquals(View.VISIBLE, ex.findViewById(R.id.layoutinfo).getVisibility());
		((EditText) ex.findViewById(R.id.number)).setText("13900000002");
		ex.findViewById(R.id.btn30).performClick();
		ex.findViewById(R.id.exchange_goods).performClick();
		confirmDialog(R.id.name, "阿花", R.id.phoneInput, "13900000002", R.id.password, "654321", R.id.sure, "1234");
		assertEquals("注册成功", toast());

		ex.findViewById(R.id.exchange_goods).performClick();
		// A confirm phone that differs from the entered number is refused. The next confirm
		// changes only the phone field and goes through.
		confirmDialog(R.id.phone, "13900000009", R.id.password, "654321");
		assertEquals("电话号码前后输入不一致!", toast());
		confirmDialog(R.id.phone, "13900000002");
		assertEquals("充值成功!", toast());
		assertEquals("30", server.recharges().get(0).get("fee"));
		// The 30 recharge uses all 30 of the device's credit, leaving 0.
		assertEquals("0", server.user("222222222222").get("leftpay"));
	}
}

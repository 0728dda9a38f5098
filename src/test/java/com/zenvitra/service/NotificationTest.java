package com.zenvitra.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenvitra.ServerTestSupport;
import com.zenvitra.huang.MainActivity;
import com.zenvitra.stub.StubServer;
import com.zenvitra.util.Tool;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private StubServer server;
	private Context context;
	private NotificationManager nm;

	@Before
	public void setUp() {
		server = ServerTestSupport.startServer();
		context = ServerTestSupport.context();
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Notification waitForNotification() throws InterruptedException {
		for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(50);
		}
		return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
	}

	@Test
	public void launchStartsThePollingServiceWhichShowsANewMessageOnce() throws Exception {
		server.setPushMessage("今晚八点抽话费");
		ServerTestSupport.launchApp();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started)
				.create().startCommand(0, 1);
		Notification shown = waitForNotification();
		assertEquals("今晚八点抽话费", shadowOf(shown).getContentText());
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("broadcast", tap.getStringExtra("flag"));

		// The service started again polls again and finds the same message: nothing is shown a second time.
		nm.cancelAll();
		service.destroy();
		service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
		for (int i = 0; i < 100 && polls() < 2; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(1000);
		assertEquals(2, polls());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		service.destroy();
	}

	@Test
	public void aSecondStartCommandAddsNoSecondPoller() throws Exception {
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class)
				.create().startCommand(0, 1);
		service.startCommand(0, 2);
		Thread.sleep(1500);
		assertEquals(1, polls());
		service.destroy();
	}

	/** The polls of the push address the server has had. */
	private int polls() {
		return Collections.frequency(server.requests(), "GET /api/push");
	}

	@Test
	public void alarmBroadcastBecomesANotificationThatOpensTheChosenTab() throws Exception {
		Intent alarm = new Intent("com.bytefoundry.broadcast.ALARM");
		alarm.putExtra("game", "huangac");
		alarm.putExtra("AlarmTime", "20:00");
		alarm.putExtra("Str", "摇话费开始了");
		alarm.putExtra("AlarmID", 7);
		context.sendBroadcast(alarm);
		ServerTestSupport.settle(2);
		Notification shown = shadowOf(nm).getNotification(7);
		assertEquals("摇话费开始了", shadowOf(shown).getContentTitle());
		assertEquals("wel", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("flag"));
	}

	@Test
	public void usageReportsReachTheServerWithTheAppsValues() throws Exception {
		Tool.reportEvent("homepage");
		for (int i = 0; i < 100 && server.statsEvents().isEmpty(); i++) {
			Thread.sleep(50);
		}
		Map<String, String> event = server.statsEvents().get(0);
		assertEquals("homepage", event.get("action"));
		assertEquals(com.zenvitra.config.UrlConfig.deviceId, event.get("mac"));
		assertEquals(com.zenvitra.config.UrlConfig.appVersion, event.get("version"));
		assertEquals(com.zenvitra.config.UrlConfig.appChannel, event.get("channel"));
	}
}

package com.zenvitra.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

/**
 * 后台接收PUSH消息服务
 */
public class NotificationService extends Service {
	
	//本地偏好设置
	SharedPreferences prefs;
	// The polling thread, one for the service's life.
	private Thread poller;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The first start command spawns the polling thread; later starts leave it running.
		if (poller == null) {
			poller = new Thread(new PollRunnable(this));
			poller.start();
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// prefs must exist before PollRunnable reads it; onCreate runs before onStart.
		if (prefs==null) {
			prefs = getSharedPreferences("service", Context.MODE_PRIVATE);
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (poller != null) {
			poller.interrupt();
		}
	}

}

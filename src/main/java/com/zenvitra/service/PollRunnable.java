/*
 * Polls the push URL once a minute until the thread is interrupted. When the fetched text is
 * non-blank, not "0", and differs from the last text saved in the service's preferences, it posts
 * a notification. The new text is saved before the notification is built, so each distinct text is
 * announced once. Tapping the notification opens MainActivity with the extra "flag" set to
 * "broadcast".
 */
package com.zenvitra.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.MainActivity;
import com.zenvitra.util.Tool;

import java.io.InputStream;

/**
 * 服务器消息拉取任务
 *
 */
final class PollRunnable implements Runnable {
	
	final NotificationService service;

	PollRunnable(NotificationService service)
	{
		this.service = service;
	}
	
	@Override
	public void run() {
		//不断循环拉取push信息
		while (true) {
			// The loop runs until the service is destroyed. While offline it only sleeps and checks again.
			if (Tool.isNetworkConnected(service)) {
				String content=null;
				//这里判断是否有消息
				InputStream is = Tool.openGetStream(UrlConfig.pushingUrl);
				content = Tool.streamToString(is);
				
				if (content != null && !Tool.isBlank(content) && (!(content.equals("0")))) {
					// The default "0" is a value already rejected above, so when nothing has been
					// saved yet any accepted content differs from it and is announced.
					String lastContent = service.prefs.getString("content", "0");
					if (lastContent != null && (!(content.equals(lastContent)))) {
						//保存最新的消息内容
						service.prefs.edit().putString("content", content).commit();
						//发送消息
						NotificationManager manager = (NotificationManager) service
								.getSystemService(Context.NOTIFICATION_SERVICE);
						//通知标签,必须是唯一的
						int nid = 1;
						//通知时间事件
						long when = System.currentTimeMillis();
						//实例化通知
						Notification notify = new Notification(R.drawable.ic_launcher, "好消息好消息", when);
						//通知行为
						notify.flags |= Notification.FLAG_AUTO_CANCEL;
						Context context = service
								.getApplicationContext();
						Intent intent = new Intent(service, MainActivity.class);
					    intent.putExtra("flag","broadcast");
						PendingIntent pi = PendingIntent.getActivity(service, 0, intent, 0);
						notify.setLatestEventInfo(context, "抽话费的时间到啦", content, pi);
						// The id is fixed at 1, so a newer message replaces the earlier
						// notification instead of adding another.
						manager.notify(nid, notify);
					}
				}
			}
			// An interrupt (the service's onDestroy) ends the polling.
			try {
				//60s循环拉取一次
				Thread.sleep(60000);  
			} catch (InterruptedException e) {
				return;
			}  
		}
	}
}

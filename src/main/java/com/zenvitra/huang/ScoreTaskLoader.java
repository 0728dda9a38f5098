/*
 * Fetches the diamond task list for this device on its own thread and sends exactly one message to
 * the given handler, whether or not the fetch works. On success, what holds the item count and obj
 * the items, and the intro text is stored on the activity. On failure, what is -1 and obj holds
 * the exception. arg1 echoes the load type.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.ScoreTaskList;

import java.util.Map;

final class ScoreTaskLoader extends Thread {

	final ScoreTaskActivity scoreTaskActivity;
	private final int loadType;
	private final Handler handler;
	
	ScoreTaskLoader(ScoreTaskActivity scoreTaskActivity, int loadType, Handler handler) {
		this.scoreTaskActivity = scoreTaskActivity;
		this.loadType = loadType;
		this.handler = handler;
	}
	
	@SuppressWarnings("unchecked")
	public final void run() {
		Message message = new Message();
		// Load types 2 (pull-to-refresh) and 3 (load more) pass refresh true to getTaskMap; every
		// other type passes false.
		boolean refresh = loadType == 2 || loadType == 3;
		
		try {
			String taskUrl = UrlConfig.diamondTaskUrl+UrlConfig.deviceId;
			Map<String,Object> map = scoreTaskActivity.dataSource.getTaskMap(scoreTaskActivity, taskUrl, "diamondtask", refresh);
			// introText is written from this worker thread, before the message is sent.
			scoreTaskActivity.introText = (String)map.get("earnintro");
			message.what = ((ScoreTaskList) map.get("scoreTaskList")).getItems().size();
			message.obj = ((ScoreTaskList) map.get("scoreTaskList")).getItems();
		} catch (Exception e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		message.arg1 = loadType;
		message.arg2 = 2;
		handler.sendMessage(message);
	}
}

/*
 * Background thread that fetches one page of the server-opening list through DataLoader and
 * reports it to the given Handler as a single Message. The Message carries the item count in what
 * and the item list in obj, or -1 and the exception on failure. arg1 echoes the load type and arg2
 * is fixed at 1.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.ServerList;

// 开服表加载线程
final class OpenInfoLoadThread extends Thread {
	final OpeninfoActivity activity;
	
	private final int type;
	private final String query;
	private final int page;
	private final Handler handler;
	
	OpenInfoLoadThread(OpeninfoActivity activity, int type, String query, int page, Handler handler) {
		this.activity = activity;
		this.type = type;
		this.query = query;
		this.page = page;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		// Only load types 2 and 3 ask DataLoader to check for updates.
		boolean checkUpdate = type == 2 || type == 3;
		try {
		    StringBuilder urlBuilder=new StringBuilder();
            urlBuilder.append(UrlConfig.kfInfoUrl);
            urlBuilder.append(query);
            // The URL is kfInfoUrl, then the query, then &n= and the page; for example, page 2
            // ends the URL with &n=2.
            urlBuilder.append("&n=");
            urlBuilder.append(page);
			ServerList serverList = DataLoader.getServerList(activity, urlBuilder.toString(), page, "openinfo", checkUpdate, query);
			msg.what = serverList.getItems().size();
			msg.obj = serverList.getItems();
		} catch (Exception e) {
			// 有异常
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		msg.arg1 = type;
		msg.arg2 = 1;
		handler.sendMessage(msg);
	}
}

/*
 * Fetches the details of one big photo on a background thread and hands the result to the
 * controller's message handler. Success posts what 1 with the BrowseItem, the code DetailHandler
 * treats as a loaded item. Failure posts what -1 with the exception, which DetailHandler has no
 * case for.
 */
package com.zenvitra.adapter;

import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.BrowseItem;

/**
 * bigphoto加载器
 */
final class BigPhotoLoader extends Thread {
	private final ImageListController owner;

	BigPhotoLoader(final ImageListController owner) {
		this.owner = owner;
	}

	public void run() {
		Message m = new Message();
		try {
			String urlContent = UrlConfig.bigPhotoUrl + owner.photoId;
			BrowseItem bi = DataLoader.getBigphotoInfo(owner.context, urlContent, owner.photoId);
			m.what = 1;
			m.obj = bi;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("ViewHolder-loadBigPhoto 产生异常，请核实！");
			// 错误处理...
			m.what = -1;
			m.obj = e;
		}
		owner.messageHandler.sendMessage(m);
	}
}

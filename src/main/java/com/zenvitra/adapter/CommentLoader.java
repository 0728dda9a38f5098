/*
 * Loads one page of comments for the controller's photo on a background thread and sends the
 * outcome to the given handler. what carries the number of comments, or -1 with the exception in
 * obj, and arg1 carries the caller's tag on both paths.
 */
package com.zenvitra.adapter;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.CommentList;

/**
 * 加载评论列表
 */
final class CommentLoader extends Thread {
	private final int page;
	private final int tag;
	private final Handler handler;
	private final ImageListController owner;

	CommentLoader(final ImageListController owner, final int page, final int tag, final Handler handler) {
		this.owner = owner;
		this.page = page;
		this.tag = tag;
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		Message m = new Message();
		try {
			String urlContent = UrlConfig.commentListUrl + page + "&id=" + owner.photoId + "&type=1";
			CommentList items = DataLoader.getCommentList(owner.context, urlContent, page, "list");
			// CommentListHandler compares this count with its page size to decide whether more
			// pages remain.
			m.what = items.getItems().size();
			m.obj = items.getItems();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("ViewHolder-loadCommentLvData 产生异常，请核实！");
			// 错误处理...
			m.what = -1;
			m.obj = e;
		}
		m.arg1 = tag;
		handler.sendMessage(m);
	}
}

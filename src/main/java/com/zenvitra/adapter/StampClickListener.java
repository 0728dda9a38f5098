/*
 * Disables the stamp button and starts StampTask on a new thread. The button comes back on only
 * through the handling of the what 3 reply.
 */
package com.zenvitra.adapter;

import android.view.View;

/**
 * 踩按钮点击监听器
 */
final class StampClickListener implements View.OnClickListener {

	final ImageListController owner;

	StampClickListener(final ImageListController owner) {
		this.owner = owner;
	}

	public void onClick(final View v) {
		// 禁用踩按钮
		owner.stampButton.setEnabled(false);
		// 进行踩网络请求...
		(new Thread(new StampTask(this))).start();
	}
}

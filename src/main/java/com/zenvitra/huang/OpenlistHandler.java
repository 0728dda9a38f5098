/*
 * UI-thread handler that adjusts OpenlistFragment1's list position and its loading and empty views
 * after a batch is merged. It reacts only to message 1 and branches on pullList.refreshMode.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 消息处理器
final class OpenlistHandler extends Handler {
	final OpenlistFragment1 fragment;
	
	OpenlistHandler(OpenlistFragment1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (fragment.pullList.refreshMode == 1) {
				// 刷新
				fragment.listView.setSelection(0);

				// 是否显示加载
				if (fragment.loadingLayout.getVisibility() == View.VISIBLE 
						&& fragment.openList.size() > 0) {
					fragment.loadingLayout.setVisibility(View.GONE);
				}
			} else if (fragment.pullList.refreshMode == 2) {
				// 加载更多
				if (fragment.openList.size() > 0) {
					// Selects the row just before the appended batch; e.g. a list of 40 after
					// appending 20 selects row 19.
					fragment.listView.setSelection(fragment.list.size()- fragment.openList.size() - 1);
				}

				// 是否显示加载
				if (fragment.loadingLayout.getVisibility() == View.VISIBLE 
						&& fragment.openList.size() > 0) {
					fragment.loadingLayout.setVisibility(View.GONE);
				}
			} else {
				// Mode 0 always hides the loading view, and shows the empty view only when the
				// merged list has no rows.
				if (fragment.pullList.refreshMode == 0) {
					if (fragment.list.size() > 0) {
						fragment.loadingLayout.setVisibility(View.GONE);
					} else {
						fragment.loadingLayout.setVisibility(View.GONE);
						fragment.emptyLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		}
	}
}

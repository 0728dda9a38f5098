/*
 * Receives DownloadTask updates from DownloadManager on the looper of the thread that built the
 * adapter, and redraws the matching visible row. It maps task.downloadId to a list index by
 * comparing the string forms of the ids. It turns that index into a ListView child using
 * getFirstVisiblePosition. It then updates the row's DownloadViewHolder according to task.state.
 */
package com.zenvitra.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvitra.app.R;
import com.zenvitra.config.AppInfo;
import com.zenvitra.config.DownloadTask;
import com.zenvitra.util.Logger;

final class DownloadHandler extends Handler {

	final DownloadAdapter adapter;

	DownloadHandler(DownloadAdapter adapter) {
		this.adapter = adapter;
	}

	public final void handleMessage(Message msg) {
		DownloadTask task = (DownloadTask)msg.obj;
		// Stays -1 when no row matches; if ids repeat, the last match wins.
		int index = -1;
		for (int j=0;j<adapter.downloads.size();j++) {
			String id = ((AppInfo)adapter.downloads.get(j)).id;
			String str = String.valueOf(task.downloadId);
			if (str.equals(id)) {
				index = j;
			}
		}
		Logger.log("file.state = " + task.state);
		// Off-screen or unmatched rows give a child index outside the visible range, where
		// getChildAt returns null and nothing is redrawn. Example: index 7 with a first visible
		// position of 5 selects child 2.
		View rowView = adapter.listView.getChildAt(index - adapter.listView.getFirstVisiblePosition());
		if (rowView != null) {
			final DownloadViewHolder holder = (DownloadViewHolder) rowView.getTag();
			if (holder != null) {
				// States other than 1, 4, 5, 7 and 8 leave the row unchanged.
				switch (task.state) {
				default:
					break;
				case 1: //已安装
					holder.progressBar.setBackgroundResource(R.drawable.finish);
					holder.stateView.setText("已安装");
					break;
				case 5: //下载失败
					holder.progressTextView.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					holder.stateImage.setBackgroundResource(R.drawable.fail);
					holder.stateView.setText("下载失败");
					break;
				case 4: //暂停下载 
					holder.progressTextView.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.stateImage.setBackgroundResource(R.drawable.stop_normal);
					holder.stateView.setText("暂停下载");
					holder.progressTextView.setText(new StringBuilder(
							String.valueOf(task.progress)).append("%").toString());
					holder.progressBar.setProgress(task.progress);
					holder.progressBar.invalidate();
					break;
				case 8: // 下载完成
					holder.progressTextView.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					holder.stateImage.setBackgroundResource(R.drawable.finish);
					holder.progressBar.setProgress(100);
					holder.progressTextView.setText("100%");
					holder.stateView.setText("下载完成");
					break;
				case 7: // 开始下载
					holder.stateImage.setBackgroundResource(R.drawable.begin_normal);
					holder.stateView.setText("开始下载");
					break;
				}
			}
		}
	}
}

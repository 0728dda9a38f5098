/*
 * Updates GuessList's progress and empty views after each load, on message 1 from
 * GuessListLoadTask.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class GuessListHandler extends Handler {
	final GuessList list;

	GuessListHandler(GuessList list) {
		this.list = list;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			// refreshMode 0 is the first load. A null guesses means the fetch failed, so the retry
			// tip shows with its image. An empty item list shows the no-data tip without the
			// image.
			if (this.list.gridView.refreshMode == 0)
				if (this.list.guesses != null) {
					if (this.list.items.size() > 0) {
						this.list.progressLayout.setVisibility(View.GONE);
					} else {
						this.list.progressLayout.setVisibility(View.GONE);
						this.list.emptyImage.setVisibility(View.GONE);
						this.list.tipsText.setText("暂无数据");
						this.list.emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					this.list.progressLayout.setVisibility(View.GONE);
					this.list.emptyImage.setVisibility(View.VISIBLE);
					this.list.tipsText.setText("小哥网络不给力啊，请点击重试！");
					this.list.emptyLayout.setVisibility(View.VISIBLE);
				}
			else if ((this.list.gridView.refreshMode != 0)
					&& (this.list.progressLayout.getVisibility() == View.VISIBLE)
					&& (this.list.guesses != null)
					&& (this.list.guesses.size() > 0)) {
				this.list.progressLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
}

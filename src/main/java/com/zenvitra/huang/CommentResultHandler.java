/*
 * UI-thread handler for ImageDialog that turns worker messages into screen updates. What 1 is a
 * comment reply from CommentSubmitThread. What 2 and 3 come from FetchMoreImagesRunnable as a new
 * page and an end-of-list flag, and -1 is that runnable's fetch failure.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.adapter.ImageListController;
import com.zenvitra.huang.model.PhotoList;

final class CommentResultHandler extends Handler {

	final ImageDialog dialog;

	CommentResultHandler(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case -1:
			Toast.makeText(dialog, "获取失败", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// Only the exact reply "1" counts as success; any other body shows the failure toast.
			if (((String) message.obj).equals("1")) {
				Toast.makeText(dialog, "评论成功", Toast.LENGTH_SHORT).show();
				dialog.footSwitcher.setDisplayedChild(0);
				dialog.commentEditor.clearFocus();
				dialog.commentEditor.setText("");
				dialog.commentEditor.setVisibility(View.GONE);
				try {
					// The current pager page carries its list controller as its view tag, and
					// reloading that controller shows the new comment.
					ImageListController r = (ImageListController) dialog.pagerAdapter.getCurrentView().getTag();
					r.loadData(0, r.getRefreshHandler(), 2);
				} catch (Exception exception) {
					System.out.println("sssss2....." + exception.toString());
				}
			} else {
				Toast.makeText(dialog, "评论失败", Toast.LENGTH_SHORT).show();
			}
			// Re-enabled after any reply, undoing CommentSendListener's disable.
			dialog.publishButton.setEnabled(true);
			break;
		case 2:
			// more photos fetched by FetchMoreImagesRunnable
			dialog.imageList.appendPhotos((PhotoList) message.obj);
			dialog.pagerAdapter.notifyDataSetChanged();
			break;
		case 3:
			dialog.noMorePhotos = true;
			break;
		default:
			break;
		}
	}
}

/*
 * Updates the comment screen on the UI thread from two message kinds: what 1 after a comment page
 * has loaded, and what 2 carrying the server's string reply to a posted comment. Both branches
 * read and write fields of the shared CommentActivity. Any exception in either branch is caught
 * and logged, which skips the remaining steps of that branch.
 */
package com.zenvitra.huang;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvitra.util.Logger;

final class CommentHandler extends Handler{

	final CommentActivity commentActivity;
	
	CommentHandler(CommentActivity commentActivity) {
		this.commentActivity = commentActivity;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch(msg.what) {
			case 1:
				// The progress bar is hidden either way; the empty-result layout shows only when
				// the adapter holds no rows.
				if (commentActivity.adapterData.size() > 0) {
					commentActivity.progressBar.setVisibility(View.GONE);
					commentActivity.noGoodLayout.setVisibility(View.GONE);
				} else {
					commentActivity.progressBar.setVisibility(View.GONE);
					commentActivity.noGoodLayout.setVisibility(View.VISIBLE);
				}
				if (commentActivity.page==1) {
					commentActivity.commentList.setSelection(0);
				}
				// A page shorter than 15 items is taken as the last one, so the load-more footer
				// is removed; the footer count check avoids a removal when no footer is attached.
				if (commentActivity.commentItems !=null && commentActivity.commentItems.size() <15){
					if (commentActivity.commentList.getFooterViewsCount()>0) {
						commentActivity.commentList.removeFooterView(commentActivity.moreView);
					}
				}
				break;
			case 2:
				// Only the reply "1" counts as success; any other string shows the failure toast.
				if(((String)msg.obj).equals("1")) {
					Toast.makeText(commentActivity, "评论成功!", Toast.LENGTH_LONG).show();
					commentActivity.commentText.setText("");
					// The page counter and both lists are reset before loadComments so the reload
					// starts from the first page instead of appending to the old rows.
					CommentActivity.resetPage(commentActivity);
					commentActivity.commentItems.clear();
					commentActivity.adapterData.clear();
					commentActivity.loadComments();
					InputMethodManager imm = (InputMethodManager)commentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(commentActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					commentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					// The send button stays disabled until EnableButtonRunnable runs 10000 ms (10
					// s) later on the activity's handler.
					commentActivity.sendButton.setEnabled(false);
					commentActivity.handler.postDelayed(new EnableButtonRunnable(this), 10000);
				} else
					Toast.makeText(commentActivity, "评论失败!", Toast.LENGTH_LONG).show();
				break;
			}
		} catch(Exception e) {
			Logger.log("CommentActivity......Handler.....err");
		}
	}
}

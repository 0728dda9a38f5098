/*
 * Validates the trimmed comment text and, when it is not blank, starts a CommentSubmitThread to
 * post it.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.Toast;

import com.zenvitra.util.Tool;

final class CommentSendListener implements android.view.View.OnClickListener {

	final ImageDialog dialog;

	CommentSendListener(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final void onClick(View view) {
		String s = dialog.commentEditor.getText().toString().trim();
		if (Tool.isBlank(s)) {
			Toast.makeText(dialog, "请输入评论内容", Toast.LENGTH_SHORT).show();
		} else {
			// Disabled so a second tap cannot submit twice; CommentResultHandler re-enables it
			// when the reply arrives.
			dialog.publishButton.setEnabled(false);
			(new CommentSubmitThread(this, s)).start();
		}
	}
}

/*
 * Sends a praise vote for one comment and acts on the server's short reply code. It refuses the
 * vote when the comment's author name equals the signed-in nickname.
 */
package com.zenvitra.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.util.ReplyTask;

final class PraiseClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	private final TextView countView;
	private final String url;
	private final String userName;

	PraiseClickListener(CommentAdapter adapter, String userName, String url, TextView countView) {
		this.adapter = adapter;
		this.userName = userName;
		this.url = url;
		this.countView = countView;
	}

	public final void onClick(View v) {
		try {
			// With no signed-in nickname the check is skipped and the vote is sent.
			if ((this.adapter.userNick != null) && (this.adapter.userNick.equals(userName))) {
				Toast.makeText(this.adapter.context, "自赞可耻哟", Toast.LENGTH_SHORT).show();
			} else {
				// The request runs off the UI thread; onPostExecute shows the reply on it.
				new ReplyTask() {
					protected void onPostExecute(String str) {
						System.out.println("praise result:"+str);
						// Reply "1" adds one to the shown count, turning "12" into "13". Replies
						// "3" and "4" report a repeated or conflicting vote, and any other reply
						// is only printed.
						if (str.equals("1")) {
							countView.setText(new StringBuilder(
									String.valueOf(1 + Integer.parseInt(countView.getText().toString()))).toString());
							Toast.makeText(adapter.context, "赞", Toast.LENGTH_SHORT).show();
						} else if (str.equals("3")) {
							Toast.makeText(adapter.context, "你已赞过", Toast.LENGTH_SHORT).show();
						} else if (str.equals("4")) {
							Toast.makeText(adapter.context, "你已踩过,不能再赞", Toast.LENGTH_SHORT).show();
						} 
					}
				}.execute(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

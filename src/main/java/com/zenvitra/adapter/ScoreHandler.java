/*
 * Handles messages for ScoreTaskAdapter: message 1 carries a row content View, which is made
 * visible and given fixed gift text, and other message codes are ignored.
 */
package com.zenvitra.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvitra.app.R;

final class ScoreHandler extends Handler {
	final ScoreTaskAdapter adapter;

	ScoreHandler(ScoreTaskAdapter adapter) {
		this.adapter = adapter;
	}

	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// msg.obj must be a View that contains R.id.giftContent.
			View contentView = (View)msg.obj;
			contentView.setVisibility(View.VISIBLE);
			TextView giftView = (TextView)contentView.findViewById(R.id.giftContent);
			giftView.setText("hello");
			System.out.println("contentView");
			break;
		}
	}
}

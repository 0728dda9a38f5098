package com.zenvitra.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvitra.app.R;

final class ScoreHandler extends Handler {
	final ScoreTaskAdapter adapter;

	ScoreHandler(ScoreTaskAdapter paramScoreTaskAdapter) {
		this.adapter = paramScoreTaskAdapter;
	}

	public final void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		case 1:
			View contentView = (View)paramMessage.obj;
			contentView.setVisibility(View.VISIBLE);
			TextView localTextView = (TextView)contentView.findViewById(R.id.giftContent);
			localTextView.setText("hello");
			System.out.println("contentView");
			break;
		}
	}
}

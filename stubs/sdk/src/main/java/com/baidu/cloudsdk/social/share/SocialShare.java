// Stand-in for the Baidu social share SDK (not on a public registry). Instead of the SDK's own share
// panel it hands the content to the platform's share chooser (ACTION_SEND: title as subject; text,
// link and image link as text), started from the context given to getInstance, and then tells the
// listener the share is done.
package com.baidu.cloudsdk.social.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.cloudsdk.IBaiduListener;

public class SocialShare {
	public enum UIWidgetStyle {
		DEFAULT
	}

	private final Context context;

	private SocialShare(Context context) {
		this.context = context;
	}

	public static SocialShare getInstance(Context context, String clientId) {
		return new SocialShare(context);
	}

	public void show(View parent, ShareContent content, UIWidgetStyle style, IBaiduListener listener) {
		StringBuilder text = new StringBuilder();
		if (content.content != null) {
			text.append(content.content);
		}
		if (content.linkUrl != null) {
			text.append(text.length() > 0 ? " " : "").append(content.linkUrl);
		}
		if (content.imageUri != null) {
			text.append(text.length() > 0 ? " " : "").append(content.imageUri);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.title);
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		context.startActivity(Intent.createChooser(send, content.title));
		listener.onComplete();
	}
}

/*
 * Bridges the news page's script to native share and toast calls; each method carries the
 * annotation that lets the WebView expose it to script.
 */
package com.zenvitra.huang;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu.cloudsdk.social.share.SocialShare;

/**
 * Object exposed to the news page's script. Every method reads state from the activity passed in,
 * not from context.
 */
public class NewsJavascriptInterface {
	private Context context;
	final NewsActivity activity;

	/**
	 * Shows the share panel over the activity's decor view, using the Baidu client id and the
	 * content prepared in onCreate.
	 */
	@JavascriptInterface
	public void toshare() {
		SocialShare socialShare = SocialShare.getInstance(this.activity,
				this.activity.clientId);
		socialShare.show(this.activity.getWindow().getDecorView(),
				this.activity.shareContent, SocialShare.UIWidgetStyle.DEFAULT,
				this.activity.shareListener);
	}

	/** Instantiate the interface and set the context */
	public NewsJavascriptInterface(NewsActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	@JavascriptInterface
	public void toShowCai() {
		Toast.makeText(this.activity, "你已经踩过了！", Toast.LENGTH_SHORT).show();

	}

	@JavascriptInterface
	public void toShowPraise() {
		Toast.makeText(this.activity, "你已经赞过了！", Toast.LENGTH_SHORT).show();

	}

	@JavascriptInterface
	public void toShowBlank() {
		Toast.makeText(this.activity, "输入内容不能为空！", Toast.LENGTH_SHORT).show();

	}
}

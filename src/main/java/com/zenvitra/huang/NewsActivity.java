/*
 * Shows one news item in a WebView and prepares it for sharing. onCreate reads the news id, flag
 * and title from the launching Intent, builds the content URL from them plus the device id, and
 * loads it through NewsWebViewClient. It also builds a ShareContent that carries the title,
 * creates a NewsShareListener, fetches the social SDK client id, and exposes
 * NewsJavascriptInterface to the page's scripts.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;

public class NewsActivity extends Activity {
	private String newsId;
	private ImageButton backButton;
	private ImageButton searchButton;
	private TextView headTitle;
	ProgressBar progressBar;
	private LinearLayout shareLayout;
	private WebView webView;
	private String flag;
	String clientId;
	NewsShareListener shareListener;
	private String title;
	ShareContent shareContent;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		Intent intent = getIntent();
		// A missing extra comes back as null, and string concatenation then puts the text "null"
		// into the URL.
		newsId = intent.getStringExtra("news_id");
		flag = intent.getStringExtra("flag");
		title = intent.getStringExtra("title");

		backButton = (ImageButton) findViewById(R.id.back);
		searchButton = (ImageButton) findViewById(R.id.search);
		headTitle = (TextView) findViewById(R.id.head_title);
		shareLayout = (LinearLayout) findViewById(R.id.news_share);

		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		headTitle.setText("资讯");
		searchButton.setVisibility(View.INVISIBLE);
		
		backButton.setOnClickListener(new NewsBackClickListener(this));

		// Any exception here is only printed, and the steps after the failing one are skipped, so
		// the page load or the share setup may never happen.
		try {
			String url = UrlConfig.newsContentUrl + this.newsId + "&flag="
					+ this.flag + "&mac=" + UrlConfig.deviceId;
			System.out.println(url);
			System.out.println(title);
			webView.setWebViewClient(new NewsWebViewClient(this));
			webView.loadUrl(url);
			shareContent = new ShareContent("示例游戏", title,
					"http://www.download.example/share.apk",
					Uri.parse("http://www.download.example/app/icon.png"));
			shareListener = new NewsShareListener(this);
			clientId = SocialConfig.getInstance(this).getClientId(
					MediaType.BAIDU);
			// Page scripts reach this interface through the global name "share", and JavaScript is
			// switched on in the next step.
			webView.addJavascriptInterface(new NewsJavascriptInterface(this, this),
					"share");
			webView.getSettings().setJavaScriptEnabled(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}

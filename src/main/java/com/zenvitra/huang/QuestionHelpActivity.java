/*
 * Opens the help page from UrlConfig.helpUrl in a WebView with JavaScript enabled, under the title
 * set here. The back and search buttons each get their own listener class, and the page's
 * navigation goes through a HelpWebViewClient that is given this activity. progressBar is
 * package-private, so those helpers can reach it.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;

public class QuestionHelpActivity extends Activity
{
    ProgressBar progressBar;
    private WebView webView;
    private TextView titleText;
    
    private ImageButton backButton;
    private ImageButton searchButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		
	    backButton = (ImageButton)findViewById(R.id.back);
	    searchButton = (ImageButton)findViewById(R.id.search);
	    titleText = (TextView)findViewById(R.id.head_title);
	    webView = (WebView)findViewById(R.id.webview);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1); 
		
        titleText.setText("帮助");
        backButton.setOnClickListener(new HelpBackClickListener(this));
        searchButton.setOnClickListener(new HelpSearchClickListener(this));
        
        WebSettings webSettings=webView.getSettings();  
        // Enabled before loadUrl, so scripts run from the first page; the second call after
        // loadUrl keeps the setting on.
        webSettings.setJavaScriptEnabled(true);  
      
        // The client is set before loadUrl, so even the first navigation goes through it.
        webView.setWebViewClient(new HelpWebViewClient(this));  
        webView.loadUrl(UrlConfig.helpUrl);  
       
		webSettings.setJavaScriptEnabled(true);
	}

}

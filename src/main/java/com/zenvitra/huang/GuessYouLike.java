/*
 * Sets up a screen with a list area, a progress area and a tips text, then starts
 * GuessYouLikeLoader on a background thread and reports the guesstype event. GuessYouLikeHandler
 * is created with the instance, and the back and next-step buttons each get their own listener.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

import java.util.ArrayList;

/**
 * 猜你喜欢
 */
public class GuessYouLike extends Activity {
	
	Handler handler = new GuessYouLikeHandler(GuessYouLike.this);
	
	ArrayList entries;
	
	private ImageButton backButton;
	
	private Button nextButton;
	
	String[] types;
	
	LinearLayout listLayout;
	LinearLayout progressLayout;
	TextView tipsText;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guessyoulike);
		
		MyApplication.getInstance().addActivity(this);
		
		listLayout = (LinearLayout) findViewById(R.id.guessListV);
		progressLayout = (LinearLayout) findViewById(R.id.progressBar);
		tipsText = (TextView) findViewById(R.id.tipsText);
		backButton = (ImageButton) findViewById(R.id.back);
		
		// entries and the views are set up before the loader thread starts, so they exist when it
		// runs.
		entries = new ArrayList();
		
		backButton.setOnClickListener(new GuessYouLikeCloseClickListener(GuessYouLike.this));
		
		nextButton = (Button) findViewById(R.id.nextStep);
		nextButton.setOnClickListener(new GuessYouLikeConfirmClickListener(GuessYouLike.this));
		
		Thread thread = new Thread(new GuessYouLikeLoader(GuessYouLike.this));
		thread.start();
		
		Tool.reportEvent("guesstype");
	 }
}

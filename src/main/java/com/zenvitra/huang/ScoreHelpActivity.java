/*
 * Shows the score help screen without a title bar, sets its heading to 帮助, and sends clicks from
 * both the back and search buttons to one ScoreHelpClickListener built with this activity.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvitra.app.R;

/**
 * 积分帮助界面
 */
public class ScoreHelpActivity extends Activity
{
	private ImageButton backButton,searchButton;
	private TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; the framework throws if a window
		// feature is requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.scorehelp);
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageButton) findViewById(R.id.back);
		searchButton = (ImageButton) findViewById(R.id.search);
		
		titleView.setText("帮助");
		ScoreHelpClickListener listener = new ScoreHelpClickListener(this);  		
		backButton.setOnClickListener(listener);  		
		searchButton.setOnClickListener(listener);  		
	}
}

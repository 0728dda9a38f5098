/*
 * Shows a fixed activity-rules page: it inflates the layout, sets the header title and rule text,
 * and gives the back and search buttons their own listener objects, each built with this activity.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvitra.app.R;

public class AcruleActivity extends Activity {
	private ImageButton backButton;
	private ImageButton searchButton;
	private TextView titleView;
	private TextView ruleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acrule);
		MyApplication.getInstance().addActivity(this);
		backButton = (ImageButton)findViewById(R.id.back);
		searchButton = (ImageButton)findViewById(R.id.search);
		titleView = (TextView)findViewById(R.id.head_title);
		ruleText = (TextView)findViewById(R.id.ruleText);
		
		backButton.setOnClickListener(new AcruleCloseListener(this));
		searchButton
				.setOnClickListener(new AcruleSearchListener(AcruleActivity.this));
		titleView.setText("活动规则");
		// The lines are joined with "\n", so the TextView shows the heading, then a blank line,
		// then each numbered rule on its own line.
		ruleText.setText("参与条件及规则：\n "+"\n 1)参加要求：体力值≥30 "
				+ "\n 2)每参加一次即消耗30体力 "+"\n 3)消耗体力参加者，一个ID一天可抢多次");	
	}
}

/*
 * Shows the app-update screen with a back button and a fixed title, then starts VersionCheckTask
 * on the version-check URL as soon as the screen is created. The task is given this activity.
 * updateText, progressBar and downloadUrl are package-private fields and are not used after lookup
 * in this class.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;

public class UpdateApp extends Activity implements OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	
	TextView updateText;
	ProgressBar progressBar;
	String downloadUrl;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back: {
				finish();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updateapp);
		MyApplication.getInstance().addActivity(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("应用更新");
		backButton = (ImageButton) findViewById(R.id.back);
		updateText = (TextView) findViewById(R.id.tv_update);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		backButton.setOnClickListener(this);
		// The single URL reaches the task as a one-element String array. This runs in onCreate, on
		// the main thread, where AsyncTask.execute must be called.
		new VersionCheckTask(this).execute(new String[]{UrlConfig.versionUrl});
	}
}

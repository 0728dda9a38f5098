/*
 * Builds a static about screen: it hides the window title, fills the header and two text views
 * with fixed strings, and wires the two header buttons. The activity handles the back button
 * itself through onClick. The search button goes to a separate AboutUsClickListener built around
 * this activity.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvitra.app.R;

public class AboutUs extends Activity implements android.view.View.OnClickListener {
	private ImageButton backButton;
    private ImageButton searchButton;
    private TextView titleView;
    private TextView sinaText;
    private TextView qqText;
    
	@Override
	public void onClick(View view) {
	        // Only the back button is routed here; any other view id falls through the switch and
	        // does nothing.
	        switch (view.getId()) {
	        case R.id.back:
	            finish();
	        }
	}
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// FEATURE_NO_TITLE must be requested before setContentView, otherwise the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutus);
		MyApplication.getInstance().addActivity(this);
		titleView = (TextView)findViewById(R.id.head_title);
		sinaText = (TextView)findViewById(R.id.sinaText);
		qqText = (TextView)findViewById(R.id.qqText);
		titleView.setText("关于我们");
		sinaText.setText("@ 一起晃手游");
		qqText.setText("@ 17晃官网");
		
		// The buttons are looked up after setContentView, because findViewById finds nothing
		// before a layout is set.
		backButton = (ImageButton)findViewById(R.id.back);
		searchButton = (ImageButton)findViewById(R.id.search);
		backButton.setOnClickListener(this);
		searchButton
				.setOnClickListener(new AboutUsClickListener(
						AboutUs.this));		
	}
}

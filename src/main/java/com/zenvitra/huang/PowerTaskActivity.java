/*
 * Shows the user's power value and four task rows, each a text view paired with a status image,
 * and then starts a PowerTask with the device id. PowerTask and PowerClickListener are both given
 * this activity. Their reach into the screen is through the package-private fields: the layout,
 * the progress bar, the four task texts and the four status images. The title, the back and search
 * buttons and the power total stay private and are set here in onCreate.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;

public class PowerTaskActivity extends Activity{

	View mainLayout;
	ProgressBar progressBar;
	
    private TextView titleText;
    private TextView powerText;
    
    private ImageButton backButton;
    private ImageButton searchButton;
    
    /**
     * The four task texts and the four status images below are left as the layout has them until
     * something outside onCreate changes them; onCreate only looks them up.
     */
    TextView signPowerText;
    TextView commentPowerText;
    TextView downPowerText;
    TextView sofaPowerText;
    
    ImageView powerStatus0;
    ImageView powerStatus1;
    ImageView powerStatus2;
    ImageView powerStatus3;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requesting a window feature is only allowed before setContentView, so these two lines
        // must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.powertask);
        
        mainLayout = (View)findViewById(R.id.layout_main);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        
        titleText = (TextView)findViewById(R.id.title);
        powerText = (TextView)findViewById(R.id.power);
        
        backButton = (ImageButton)findViewById(R.id.back);
        searchButton = (ImageButton)findViewById(R.id.search);
        
        signPowerText = (TextView)findViewById(R.id.signpower);
        commentPowerText = (TextView)findViewById(R.id.commentpower);
        downPowerText = (TextView)findViewById(R.id.downpower);
        sofaPowerText = (TextView)findViewById(R.id.sofapower);
        
        powerStatus0 = (ImageView)findViewById(R.id.powerstatus0);
        powerStatus1 = (ImageView)findViewById(R.id.powerstatus1);
        powerStatus2 = (ImageView)findViewById(R.id.powerstatus2);
        powerStatus3 = (ImageView)findViewById(R.id.powerstatus3);
        
        titleText.setText("挣体力任务");
        
        // userInfo must be non-null here, since it is dereferenced without a check. A null
        // power leaves the layout's text.
        if(UrlConfig.userInfo.power != null) {
        	// power is used as the text directly, so it must already be a displayable string.
        	powerText.setText(UrlConfig.userInfo.power);
        }
        
        // One listener instance is shared by the back and search buttons.
        PowerClickListener listener = new PowerClickListener(this);
        backButton.setOnClickListener(listener);
        searchButton.setOnClickListener(listener);
        
        PowerTask powerTask = new PowerTask(this);
        // The task gets deviceId as its only argument.
        powerTask.execute(UrlConfig.deviceId);
	}
}

/*
 * Runs the app's main screen: a bottom bar of five tabs, each of which shows its own fragment in
 * the R.id.relativeLayout container. onCreate builds all five fragments, puts the first one in
 * with replace, and may start an update check. After that, onClick adds a fragment on its first
 * selection and otherwise hides and shows fragments, so each instance is kept. currentFragment
 * always names the visible fragment, and every switch goes through it. Fragment callbacks
 * (onButtonClick, onSignIn) and the updater callback come into this activity. The back key must be
 * pressed twice within one second before every activity registered in MyApplication is finished.
 */
package com.zenvitra.huang;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.AppUpdater;
import com.zenvitra.util.Tool;
import com.zenvitra.util.UpdateCallback;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		UpdateCallback, ClickHandler, HostActivity {

	/**
	 * Tab containers; their view IDs are the cases onClick switches on.
	 */
	private LinearLayout homeTab;
	private LinearLayout gameTab;
	private LinearLayout photowallTab;
	private LinearLayout huangAcTab;

	private LinearLayout huangTab;

	private HomePageFragment homePageFragment;
	private Fragment gameFragment;
	private Fragment photowallFragment;
	private HuangAcFragment huangAcFragment;
	private HuangFragment huangFragment;
	/**
	 * Target picked by onClick or onCreate; it is compared with currentFragment before any
	 * transaction is built.
	 */
	private Fragment selectedFragment;

	/**
	 * Must be non-null before the first onClick, because the transaction hides it; onCreate sets
	 * it.
	 */
	private Fragment currentFragment;

	private ImageView homeIcon;
	private ImageView gameIcon;
	private ImageView photoIcon;
	private ImageView hdIcon;
	private ImageView grIcon;

	private TextView homeLabel;
	private TextView gameLabel;
	private TextView photoLabel;
	private TextView hdLabel;
	private TextView grLabel;
	
	private AudioManager audioManager;
	/**
	 * Starts at 0, so the first back press always gives the toast, since now - 0 is far above
	 * 1000.
	 */
	private long lastBackPressTime = 0;
	private String launchFlag;
	private Intent launchIntent;
	
	@Override
	public final void onButtonClick() {
		onClick(huangAcTab);
	}

	@Override
	public final void onSignIn() {
		huangFragment.refresh();
	}

	@Override
	public final void onUpdateFinished() {
		MyApplication.getInstance().finishAllActivities();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage:
			selectedFragment = homePageFragment;
			homeIcon.setBackgroundResource(R.drawable.home_pressed);
			gameIcon.setBackgroundResource(R.drawable.joy_normal);
			photoIcon.setBackgroundResource(R.drawable.photo_normal);
			hdIcon.setBackgroundResource(R.drawable.hd_normal);
			grIcon.setBackgroundResource(R.drawable.gr_normal);
			homeLabel.setTextColor(getResources().getColor(R.color.menu_color));
			gameLabel.setTextColor(getResources()
					.getColor(R.color.menu_color2));
			photoLabel.setTextColor(getResources().getColor(R.color.menu_color2));
			hdLabel.setTextColor(getResources().getColor(R.color.menu_color2));
			grLabel.setTextColor(getResources().getColor(R.color.menu_color2));

			break;
		case R.id.game:
			selectedFragment = gameFragment;
			gameIcon.setBackgroundResource(R.drawable.joy_pressed);
			homeIcon.setBackgroundResource(R.drawable.home_normal);
			photoIcon.setBackgroundResource(R.drawable.photo_normal);
			hdIcon.setBackgroundResource(R.drawable.hd_normal);
			grIcon.setBackgroundResource(R.drawable.gr_normal);
			homeLabel
					.setTextColor(getResources().getColor(R.color.menu_color2));
			gameLabel.setTextColor(getResources().getColor(R.color.menu_color));
			photoLabel.setTextColor(getResources().getColor(R.color.menu_color2));
			hdLabel.setTextColor(getResources().getColor(R.color.menu_color2));
			grLabel.setTextColor(getResources().getColor(R.color.menu_color2));

			break;

		case R.id.photowall:
			selectedFragment = photowallFragment;
			photoIcon.setBackgroundResource(R.drawable.photo_pressed);
			gameIcon.setBackgroundResource(R.drawable.joy_normal);
			homeIcon.setBackgroundResource(R.drawable.home_normal);
			hdIcon.setBackgroundResource(R.drawable.hd_normal);
			grIcon.setBackgroundResource(R.drawable.gr_normal);
			homeLabel
					.setTextColor(getResources().getColor(R.color.menu_color2));
			gameLabel.setTextColor(getResources()
					.getColor(R.color.menu_color2));
			photoLabel.setTextColor(getResources().getColor(R.color.menu_color));
			hdLabel.setTextColor(getResources().getColor(R.color.menu_color2));
			grLabel.setTextColor(getResources().getColor(R.color.menu_color2));

			break;
		case R.id.huangac:
			selectedFragment = huangAcFragment;
			hdIcon.setBackgroundResource(R.drawable.hd_pressed);
			photoIcon.setBackgroundResource(R.drawable.photo_normal);
			gameIcon.setBackgroundResource(R.drawable.joy_normal);
			homeIcon.setBackgroundResource(R.drawable.home_normal);
			grIcon.setBackgroundResource(R.drawable.gr_normal);
			homeLabel
					.setTextColor(getResources().getColor(R.color.menu_color2));
			gameLabel.setTextColor(getResources()
					.getColor(R.color.menu_color2));
			photoLabel.setTextColor(getResources()
					.getColor(R.color.menu_color2));
			hdLabel.setTextColor(getResources().getColor(R.color.menu_color));
			grLabel.setTextColor(getResources().getColor(R.color.menu_color2));

			break;
		case R.id.huang:
			selectedFragment = huangFragment;
			grIcon.setBackgroundResource(R.drawable.gr_pressed);
			hdIcon.setBackgroundResource(R.drawable.hd_normal);
			photoIcon.setBackgroundResource(R.drawable.photo_normal);
			gameIcon.setBackgroundResource(R.drawable.joy_normal);
			homeIcon.setBackgroundResource(R.drawable.home_normal);
			homeLabel
					.setTextColor(getResources().getColor(R.color.menu_color2));
			gameLabel.setTextColor(getResources()
					.getColor(R.color.menu_color2));
			photoLabel.setTextColor(getResources()
					.getColor(R.color.menu_color2));
			hdLabel.setTextColor(getResources().getColor(R.color.menu_color2));
			grLabel.setTextColor(getResources().getColor(R.color.menu_color));

			break;
		default:
			selectedFragment = homePageFragment;
			homeIcon.setBackgroundResource(R.drawable.home_pressed);
			gameIcon.setBackgroundResource(R.drawable.joy_normal);
			photoIcon.setBackgroundResource(R.drawable.photo_normal);
			hdIcon.setBackgroundResource(R.drawable.hd_normal);
			grIcon.setBackgroundResource(R.drawable.gr_normal);
			homeLabel.setTextColor(getResources().getColor(R.color.menu_color));
			gameLabel.setTextColor(getResources()
					.getColor(R.color.menu_color2));
			photoLabel.setTextColor(getResources()
					.getColor(R.color.menu_color2));
			hdLabel.setTextColor(getResources().getColor(R.color.menu_color2));
			grLabel.setTextColor(getResources().getColor(R.color.menu_color2));
			break;
		}
		// Tapping the tab that is already visible only re-applies the highlight; no transaction is
		// built.
		if (currentFragment != selectedFragment) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// The first selection adds the fragment; later ones show the same instance, so its
			// view state is kept. Example: home to game adds game; game back to home shows home,
			// which the replace in onCreate already added.
			if (!selectedFragment.isAdded()) {
				ft.hide(currentFragment)
						.add(R.id.relativeLayout, selectedFragment).commit();
			} else {
				ft.hide(currentFragment).show(selectedFragment).commit();
			}

			// Updated only when the fragment changed, so the next switch hides the right fragment.
			currentFragment = selectedFragment;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts requestWindowFeature before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		// Registers the activity so finishAllActivities can finish it.
		MyApplication.getInstance().addActivity(this);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
		
		launchIntent = this.getIntent();
		// getStringExtra returns null when the extra is absent; the check below handles that case.
		launchFlag = launchIntent.getStringExtra("flag");

		homeTab = (LinearLayout) findViewById(R.id.homepage);
		gameTab = (LinearLayout) findViewById(R.id.game);
		photowallTab = (LinearLayout) findViewById(R.id.photowall);
		huangAcTab = (LinearLayout) findViewById(R.id.huangac);
		huangTab = (LinearLayout) findViewById(R.id.huang);

		homeIcon = (ImageView) findViewById(R.id.m_home);
		gameIcon = (ImageView) findViewById(R.id.m_game);
		photoIcon = (ImageView) findViewById(R.id.m_photo);
		hdIcon = (ImageView) findViewById(R.id.m_hd);
		grIcon = (ImageView) findViewById(R.id.m_gr);

		homeLabel = (TextView) findViewById(R.id.mf_home);
		gameLabel = (TextView) findViewById(R.id.mf_game);
		photoLabel = (TextView) findViewById(R.id.mf_photo);
		hdLabel = (TextView) findViewById(R.id.mf_hd);
		grLabel = (TextView) findViewById(R.id.mf_gr);

		// Default highlight for the home fragment; the broadcast branch below replaces it.
		homeIcon.setBackgroundResource(R.drawable.home_pressed);
		homeLabel.setTextColor(getResources().getColor(R.color.menu_color));
		
		// All five are created now, so huangFragment already exists when onSignIn or onResume
		// calls refresh, even if its tab was never opened.
		homePageFragment = new HomePageFragment();
		gameFragment = new GameFragment();
		photowallFragment = new PhotowallFragment();
		huangAcFragment = new HuangAcFragment();
		huangFragment = new HuangFragment();

		homeTab.setOnClickListener(this);
		gameTab.setOnClickListener(this);
		photowallTab.setOnClickListener(this);
		huangAcTab.setOnClickListener(this);
		huangTab.setOnClickListener(this);
		
		// A "broadcast" launch opens on the huangAc fragment, and its tab takes the highlight set
		// above for home.
		if (launchFlag != null
				&& launchFlag.equals("broadcast")) {
			selectedFragment = huangAcFragment;
			homeIcon.setBackgroundResource(R.drawable.home_normal);
			hdIcon.setBackgroundResource(R.drawable.hd_pressed);
			homeLabel
					.setTextColor(getResources().getColor(R.color.menu_color2));
			hdLabel.setTextColor(getResources().getColor(R.color.menu_color));
		} else {
			selectedFragment = homePageFragment;
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Only this first fragment is placed with replace; later switches in onClick use add, hide
		// and show.
		ft.replace(R.id.relativeLayout, selectedFragment);
		ft.commit();
		currentFragment = selectedFragment;

		// When offline only a toast is shown, and no update check is started.
		if (!Tool.isNetworkConnected(this)) {
			Toast.makeText(this, "网络没有连接", Toast.LENGTH_SHORT)
					.show();
		} else {

			// MyApplication.onCreate sets debugFlag to true in both of its branches;
			// onUpdateFinished receives the updater's callback.
			if (UrlConfig.debugFlag) {
				AppUpdater au = new AppUpdater(this);
				au.setCallback(this);
				au.checkUpdate();
			}
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {   
       switch(keyCode){   
       case KeyEvent.KEYCODE_VOLUME_UP:  
            // One step above the current music volume.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,   
                                         audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1,   
                                        AudioManager.FLAG_SHOW_UI);   
            break;
       case KeyEvent.KEYCODE_VOLUME_DOWN:  
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,   
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1,     
            AudioManager.FLAG_SHOW_UI);   
            break;
           
        case KeyEvent.KEYCODE_BACK:
        	long now = System.currentTimeMillis();
        	// Example: a press at 5000 ms shows the toast and stores 5000. A press at 5600 (gap
        	// 600) finishes everything. A press at 6200 (gap 1200) would instead show the toast
        	// again and start a new window.
        	if (now - lastBackPressTime > 1000) {
        		Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
        		lastBackPressTime = now;
        	} else {
        		MyApplication.getInstance().finishAllActivities();
        	}
        	
        	break;
       default:
       		break;
       }   
        return true;   
    }
    
    @Override
    protected void onResume() {
		super.onResume();
		// Runs every time the activity comes to the foreground, including the first start right
		// after onCreate.
		huangFragment.refresh();
	}
}

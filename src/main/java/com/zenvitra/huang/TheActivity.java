/*
 * Runs the shake-to-draw screen. A ShakeDetector with a ShakeListener is set up in onCreate, and
 * FetchNoticeTask runs on a background thread. The static helpers take the activity as an argument
 * and act on its fields: they vibrate, show a half-width "drawing" popup, run ShakeRequestTask on
 * a new thread, and open ShakeResultActivity for a prize or a no-prize outcome. When that screen
 * returns with the matching request code, the popup is dismissed. The detector, the sounds and the
 * popup are released in onDestroy, and visible is true only between onResume and onPause.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.huang.widget.MarqueeTextView;
import com.zenvitra.util.Logger;
import com.zenvitra.util.ShakeDetector;
import com.zenvitra.util.Tool;

import java.util.ArrayList;

public class TheActivity extends Activity implements OnClickListener {
	
	private ImageButton backButton;
	private TextView titleView, ruleView;
	private AudioManager audioManager;
	MarqueeTextView rollView;
	Handler handler;
	Vibrator vibrator;
	/**
	 * MediaPlayer.create returns null when it cannot prepare the resource, so onDestroy checks
	 * each player before releasing it.
	 */
	MediaPlayer shakingSound, matchSound, noMatchSound;
	PopupWindow popup;
	/**
	 * Copied as the "remain" extra into every result intent.
	 */
	String remain;
	ShakeDetector shakeDetector = null;
	/**
	 * The request code used for the result screen; onActivityResult dismisses the popup only for
	 * this code.
	 */
	private final int requestCode = 1;
	private boolean busy = false;
	private ArrayList prizes = new ArrayList();
	/**
	 * Set in onResume and cleared in onPause, so it is false whenever the screen is not in the
	 * foreground.
	 */
	boolean visible = true;
	
	static void showPrizeResult(TheActivity activity, String flag, String result) {
		Intent intent = new Intent();
		intent.putExtra("flag", flag);
		intent.putExtra("result", result);
		intent.putExtra("remain", activity.remain);
		intent.setClass(activity, ShakeResultActivity.class);
		// The screen is started for a result, so its return reaches onActivityResult, which
		// dismisses the drawing popup.
		activity.startActivityForResult(intent, activity.requestCode);
		// The transition override must follow the start call, because it applies to the transition
		// just requested.
		activity.overridePendingTransition(R.anim.ac_in, 0);
	}
	
	/**
	 * The no-prize variant carries the diamond and power counts instead of a result;
	 * ShakeResultActivity shows a gift row only for values other than "0".
	 */
	static void showNoPrizeResult(TheActivity activity, String flag, String shakeDiamond, String shakePower) {
		Intent intent = new Intent();
		intent.putExtra("flag", flag);
		intent.putExtra("shakeDiamond", shakeDiamond);
		intent.putExtra("shakePower", shakePower);
		intent.putExtra("remain", activity.remain);
		intent.setClass(activity, ShakeResultActivity.class);
		activity.startActivityForResult(intent, activity.requestCode);
		activity.overridePendingTransition(R.anim.ac_in, 0);
	}
	
	static void showDrawingPopup(TheActivity activity) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		View popupView = inflater.inflate(R.layout.progress, null);
		// Half the screen width; on a display 1080 pixels wide, the popup is 540 pixels wide.
		popupView.setMinimumWidth(metrics.widthPixels / 2);
		((TextView) popupView.findViewById(R.id.message)).setText("正在抽奖...");
		activity.popup = new PopupWindow(popupView, metrics.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Because the popup is not focusable, key presses still reach this activity's onKeyDown
		// while it is showing.
		activity.popup.setFocusable(false);
		activity.popup.setOutsideTouchable(true);
		activity.popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}
	
	static void startDrawing(TheActivity activity) {
		// Each call starts a separate thread; nothing here stops two requests from running at the
		// same time.
		new Thread(new ShakeRequestTask(activity)).start();
	}
	
	static void vibrate(TheActivity activity) {
		// The pattern waits 500 ms, vibrates for 200 ms, pauses for 500 ms and vibrates for 200
		// ms, and the repeat index -1 plays it once.
		activity.vibrator.vibrate(new long[]{500L, 200L, 500L, 200L}, -1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The popup is dismissed only when the returning request is the result screen and the
		// popup is still showing.
		if ((requestCode == this.requestCode) && (popup != null) && (popup.isShowing())) {
			popup.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back: {
				finish();
				break;
			}
			case R.id.acRule: {
				Intent intent = new Intent();
				intent.setClass(this, AcruleActivity.class);
				startActivity(intent);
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
		setContentView(R.layout.theactivity);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);  
		MyApplication.getInstance().addActivity(this);
		backButton = (ImageButton) findViewById(R.id.back);
		ruleView = (TextView) findViewById(R.id.acRule);
		titleView = (TextView) findViewById(R.id.title);
		rollView = (MarqueeTextView) findViewById(R.id.roll); 
		titleView.setText("晃一晃");
		backButton.setOnClickListener(this);
		ruleView.setOnClickListener(this);
		// If construction fails, handler stays null and the error is logged.
		try {
			handler = new TheResultHandler(this);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("TheActivity initHandler Error:" + e.toString());
		}
		try {
			Thread myThread = new Thread(new FetchNoticeTask(this));
			myThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("TheActivity getNoticeData Error:" + e.toString());
		}
		// The detector is unregistered in onDestroy, which is the only place it is released.
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new ShakeListener(this));
		Tool.reportEvent("acdetailed");
		vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		shakingSound = MediaPlayer.create(this, R.raw.shake_ing);
		matchSound = MediaPlayer.create(this, R.raw.shake_match);
		noMatchSound = MediaPlayer.create(this, R.raw.shake_nomatch);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shakeDetector != null) {
			shakeDetector.unregister();
		}
		if (shakingSound != null) {
			shakingSound.release();
		}
		if (noMatchSound != null) {
			noMatchSound.release();
		}
		if (matchSound != null) {
			matchSound.release();
		}
		// A popup still showing when the activity is destroyed is dismissed here.
		if ((popup != null) && (popup.isShowing())) {
			popup.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {     
		// The volume keys move the music stream by one step from its current level, for example
		// from 5 to 6, and show the system volume UI.
		int currentSysVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP: {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentSysVolume + 1, AudioManager.FLAG_SHOW_UI);
				break;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentSysVolume - 1, AudioManager.FLAG_SHOW_UI);
				break;
			}
			case KeyEvent.KEYCODE_BACK: {
				finish();
				break;
			}
			default:
				break;
		}   
		// Every key is consumed, so keys other than volume and back get no default handling.
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
	}
	
	
}

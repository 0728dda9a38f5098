/*
 * Gives firstText4 a pressed look while it is touched and runs the activity callback on release.
 * Down sets the pressed background, cancel and up restore the normal one, and only up calls
 * onButtonClick.
 */
package com.zenvitra.huang;

import android.view.MotionEvent;
import android.view.View;

import com.zenvitra.app.R;

final class ButtonTouchListener implements View.OnTouchListener {
	final HomePageFragment fragment;

	ButtonTouchListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.firstText4.setBackgroundResource(R.drawable.btn_pressed_hd);
			break;
		case MotionEvent.ACTION_CANCEL:
			fragment.firstText4.setBackgroundResource(R.drawable.btn_normal_hd);
			break;
		case MotionEvent.ACTION_UP:
			fragment.firstText4.setBackgroundResource(R.drawable.btn_normal_hd);
			fragment.activityCallback.onButtonClick();
			break;
		}
		// Returning true consumes every event, so the view's own touch handling and any click
		// listener on it do not run.
		return true;
	}
}

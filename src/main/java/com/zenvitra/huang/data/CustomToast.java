/*
 * Builds a Toast around a TextView made in code, with a left icon picked by ok. The caller must
 * still call show().
 */
package com.zenvitra.huang.data;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;

/**
 * A short toast whose icon tells whether there was something new (ok) or nothing (none).
 */
public final class CustomToast {

	private CustomToast() {
	}

	public static Toast makeText(Context context, String text, boolean ok) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER_VERTICAL);
		// These padding values are raw pixels, not scaled for screen density.
		view.setPadding(16, 8, 16, 8);
		view.setCompoundDrawablePadding(8);
		// Only the left slot gets an icon; 0 leaves the other slots empty.
		view.setCompoundDrawablesWithIntrinsicBounds(ok ? R.drawable.toast_ok : R.drawable.toast_none, 0, 0, 0);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		return toast;
	}
}

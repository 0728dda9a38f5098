/*
 * Base activity that can route the back key to a designated view before the normal key handling.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class BaseActivity extends Activity {
	
	private boolean created = true;
	private boolean keyPassThrough = true;
	private View keyView;
	
	@Override
	
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// When keyView is set, back presses go to it first. If keyPassThrough is false, the method
		// returns false without reaching super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyView != null) {
			keyView.onKeyDown(keyCode, event);

			if (!keyPassThrough) {
				return false;

			}
		}

		return super.onKeyDown(keyCode, event);

	}
	
	
	
}

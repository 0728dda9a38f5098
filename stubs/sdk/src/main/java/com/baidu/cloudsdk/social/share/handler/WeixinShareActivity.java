// Stand-in for the Baidu social share SDK (not on a public registry): the screen a chat app starts
// (as <package>.wxapi.WXEntryActivity) to hand back the outcome of a share. It reads the intent it
// was started with and closes; the stand-in share reports to its listener itself, so there is
// nothing further to pass on.
package com.baidu.cloudsdk.social.share.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WeixinShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
		finish();
	}

	/** Whether the starting intent carries an outcome to read. */
	protected boolean handleIntent() {
		Intent intent = getIntent();
		return intent != null && intent.getExtras() != null;
	}
}

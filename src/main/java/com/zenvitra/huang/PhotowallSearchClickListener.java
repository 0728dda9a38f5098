/*
 * Click listener that opens SearchActivity, using the fragment's host activity as the Intent's
 * context and starting it through the fragment.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

// 搜索
final class PhotowallSearchClickListener implements View.OnClickListener {
	final PhotowallFragment fragment;
	
	PhotowallSearchClickListener(PhotowallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.activity, SearchActivity.class);
		fragment.startActivity(intent);		
	}
}

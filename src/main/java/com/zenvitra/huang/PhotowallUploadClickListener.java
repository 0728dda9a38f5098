package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

// 上传
final class PhotowallUploadClickListener implements View.OnClickListener {
	final PhotowallFragment fragment;
	
	PhotowallUploadClickListener(PhotowallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {            
		// Opens the image upload screen. The photo lists stay underneath and are not reloaded
		// here.
		Intent intent = new Intent();
		intent.setClass(fragment.activity, UploadimageActivity.class);
		fragment.startActivity(intent);		        	
	}
}

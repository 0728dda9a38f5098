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
		// Opens the image upload screen. The photo lists stay underneath; the fragment's
		// onActivityResult reloads the new wall after a successful upload.
		Intent intent = new Intent();
		intent.setClass(fragment.activity, UploadimageActivity.class);
		fragment.startActivityForResult(intent, 0);		        	
	}
}

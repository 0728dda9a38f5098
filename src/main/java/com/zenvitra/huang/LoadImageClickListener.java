/*
 * Starts downloading the current photo for saving. It resolves the photo's URL, stores it on the
 * dialog, and lets SaveImageLoadingListener write the loaded bitmap.
 */
package com.zenvitra.huang;

import android.view.View;

import com.zenvitra.config.UrlConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

final class LoadImageClickListener implements android.view.View.OnClickListener {

	final ImageDialog dialog;

	LoadImageClickListener(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final void onClick(View view) {
		// A URL without "http" is treated as relative and gets siteUrl prepended, so "/a.jpg"
		// becomes siteUrl + "/a.jpg".
		if (dialog.imageList.getPhotos().get(dialog.currentIndex).imageUrl.contains("http")) {
			dialog.imageUrl = dialog.imageList.getPhotos().get(dialog.currentIndex).imageUrl;
		} else {
			dialog.imageUrl = UrlConfig.siteUrl
					+ dialog.imageList.getPhotos().get(dialog.currentIndex).imageUrl;
		}
		System.out.println("imageUrl:" + dialog.imageUrl);
		ImageLoader.getInstance().loadImage(dialog.imageUrl,
				new SaveImageLoadingListener(this));
	}
}

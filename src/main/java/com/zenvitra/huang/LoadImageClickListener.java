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
		if (dialog.imageList.getPhotos().get(dialog.currentIndex).imageUrl.contains("http")) {
			dialog.imageUrl = dialog.imageList.getPhotos().get(dialog.currentIndex).imageUrl;
		} else {
			dialog.imageUrl = (new StringBuilder(String
					.valueOf(UrlConfig.siteUrl))).append(
							dialog.imageList.getPhotos().get(dialog.currentIndex).imageUrl)
					.toString();
		}
		System.out.println((new StringBuilder("imageUrl:")).append(
				dialog.imageUrl).toString());
		ImageLoader.getInstance().loadImage(dialog.imageUrl,
				new SaveImageLoadingListener(this));
	}
}

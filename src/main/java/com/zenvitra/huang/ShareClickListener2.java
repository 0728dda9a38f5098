package com.zenvitra.huang;

import android.net.Uri;
import android.view.View;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.zenvitra.config.UrlConfig;

final class ShareClickListener2 implements android.view.View.OnClickListener {

	final ImageDialog dialog;

	ShareClickListener2(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final void onClick(View view) {
		String s;
		if (dialog.imageList.getPhotos().get(dialog.currentIndex).imageUrl
				.contains("http")) {
			s = dialog.imageList.getPhotos()
					.get(dialog.currentIndex).imageUrl;
		} else {
			s = (new StringBuilder(String.valueOf(UrlConfig.siteUrl)))
					.append(dialog.imageList.getPhotos()
							.get(dialog.currentIndex).imageUrl).toString();
		}
		ImageDialog imagedialog = dialog;
		ShareContent sharecontent = new ShareContent("趣玩手游",
				dialog.defaultText, "http://www.share-download.example/client.apk",
				Uri.parse(s));
		imagedialog.shareContent = sharecontent;
		SocialShare socialshare1 = SocialShare.getInstance(dialog,
				dialog.clientId);
		socialshare1.show(dialog.getWindow().getDecorView(),
				dialog.shareContent, SocialShare.UIWidgetStyle.DEFAULT,
				dialog.shareHelper);
	}
}

/*
 * Shares the photo the ImageDialog currently shows. It builds that photo's image URL, stores a new
 * ShareContent in the dialog, and opens the SocialShare panel over the dialog's window. The panel
 * gets the dialog's clientId and shareHelper.
 */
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
		String imageUrl;
		// Any URL containing "http" is used as it is. Otherwise it is taken as relative:
		// "/up/a.jpg" becomes siteUrl + "/up/a.jpg".
		if (dialog.imageList.getPhotos().get(dialog.currentIndex).imageUrl
				.contains("http")) {
			imageUrl = dialog.imageList.getPhotos()
					.get(dialog.currentIndex).imageUrl;
		} else {
			imageUrl = UrlConfig.siteUrl + dialog.imageList.getPhotos()
					.get(dialog.currentIndex).imageUrl;
		}
		dialog.shareContent = new ShareContent("趣玩手游",
				dialog.defaultText, "http://www.share-download.example/client.apk",
				Uri.parse(imageUrl));
		SocialShare.getInstance(dialog,
				dialog.clientId).show(dialog.getWindow().getDecorView(),
				dialog.shareContent, SocialShare.UIWidgetStyle.DEFAULT,
				dialog.shareHelper);
	}
}

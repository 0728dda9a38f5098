/*
 * Builds share content from a fixed title, the viewer's shareText, a download link and the image
 * URL, and stores it on the viewer. It then opens the Baidu social share panel anchored on the
 * window's decor view. Share outcomes are reported to the viewer's shareListener.
 */
package com.zenvitra.huang;

import android.net.Uri;
import android.view.View;

import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;

final class ShareClickListener3 implements View.OnClickListener {

	final PictureViewer pictureViewer;
	
	ShareClickListener3(PictureViewer pictureViewer) {
		this.pictureViewer = pictureViewer;
	}
	
	@Override
	public final void onClick(View v) {
		pictureViewer.shareContent = new ShareContent("GameBox", pictureViewer.shareText, "http://www.gamebox.example/gamebox.apk",Uri.parse(pictureViewer.imageUrl));
        SocialShare.getInstance(pictureViewer, pictureViewer.clientId).show(pictureViewer.getWindow().getDecorView(), pictureViewer.shareContent, SocialShare.UIWidgetStyle.DEFAULT, pictureViewer.shareListener);
	}
}

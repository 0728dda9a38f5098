// Stand-in for the Baidu social share SDK (not on a public registry): what one share carries.
package com.baidu.cloudsdk.social.share;

import android.net.Uri;

public class ShareContent {
	final String title;
	final String content;
	final String linkUrl;
	final Uri imageUri;

	public ShareContent(String title, String content, String linkUrl, Uri imageUri) {
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.imageUri = imageUri;
	}
}

// Stand-in for the Baidu social share SDK (not on a public registry). The client id names the sharing
// app; this stand-in gives the app's package name for every media type (its share needs no key).
package com.baidu.cloudsdk.social.oauth;

import android.content.Context;

import com.baidu.cloudsdk.social.core.MediaType;

public class SocialConfig {
	private final Context context;

	private SocialConfig(Context context) {
		this.context = context.getApplicationContext();
	}

	public static SocialConfig getInstance(Context context) {
		return new SocialConfig(context);
	}

	public String getClientId(MediaType type) {
		return context.getPackageName();
	}
}

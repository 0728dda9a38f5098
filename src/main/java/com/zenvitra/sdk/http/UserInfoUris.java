/*
 * Parsed once when the class loads; the authority and path are fixed.
 */
package com.zenvitra.sdk.http;

import android.net.Uri;

/** The shared login (columns _id, uname, pwd) that a platform app on the device may provide. */
public class UserInfoUris {

	public static final Uri USER_INFO_URI = Uri.parse("content://com.zenvitra.sdk.userinfo/user");
}

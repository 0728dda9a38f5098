/*
 * Posts the fixed vcode action with SDKConfig.appId. On the main thread, it then decodes the
 * base64 image into a bitmap before calling back.
 */
package com.zenvitra.sdk.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.zenvitra.sdk.http.HttpRequest;
import com.zenvitra.sdk.http.SDKConfig;

import org.json.JSONObject;

/** Fetches an image code: a PNG (base64 in the reply) and its key. */
public class VCodeApi {

	public static VCodeApi create() {
		return new VCodeApi();
	}

	public void requestVCode(final VCodeCallback cb) {
		HttpRequest.send(new HttpRequest.Reply() {
			@Override
			public void onReply(JSONObject r) {
				byte[] png = Base64.decode(r.optString("img"), Base64.DEFAULT);
				Bitmap img = BitmapFactory.decodeByteArray(png, 0, png.length);
				// decodeByteArray gives null when the bytes are not an image; the key is then
				// dropped, so the callback gets (null, "").
				cb.onGetVCodeResult(img == null ? null : new BitmapDrawable(img), img == null ? "" : r.optString("vkey"));
			}
		}, "action", "vcode", "appid", SDKConfig.appId);
	}
}

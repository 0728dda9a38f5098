/*
 * Receives share results for NewsActivity through the SDK's callback interface. Each onComplete
 * variant shows the same completion toast, whether the response is an object, an array or nothing.
 * Cancel and error are ignored, so the user sees nothing in those cases.
 */
package com.zenvitra.huang;

import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class NewsShareListener implements IBaiduListener {
	final NewsActivity activity;

	NewsShareListener(
			final NewsActivity mp) {
		activity = mp;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete(JSONObject response) {
		Toast.makeText(activity, "分享完成", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onComplete(JSONArray response) {
		Toast.makeText(activity, "分享完成", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onComplete() {
		Toast.makeText(activity, "分享完成", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onError(BaiduException e) {
	}
}

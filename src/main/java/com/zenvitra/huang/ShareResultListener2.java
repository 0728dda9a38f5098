/*
 * Share callback for ImageDialog. All three completion overloads show the same share-complete
 * toast whatever data they receive, while cancel and error are ignored.
 */
package com.zenvitra.huang;

import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShareResultListener2 implements IBaiduListener {

	final ImageDialog dialog;

	ShareResultListener2(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final void onCancel() {
	}

	public final void onComplete() {
		Toast.makeText(dialog, "分享完成", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The JSON payload, whether array or object, is never inspected.
	 */
	public final void onComplete(JSONArray jsonarray) {
		Toast.makeText(dialog, "分享完成", Toast.LENGTH_SHORT).show();
	}

	public final void onComplete(JSONObject jsonobject) {
		Toast.makeText(dialog, "分享完成", Toast.LENGTH_SHORT).show();
	}

	public final void onError(BaiduException baduexception) {
	}
}

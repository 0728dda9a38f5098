/*
 * Reports share results for the picture viewer. All three completion callbacks, whether they carry
 * a JSON object, a JSON array or nothing, show the same completion toast. Cancel and error are
 * ignored without any message.
 */
package com.zenvitra.huang;

import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShareListener implements IBaiduListener {

	final PictureViewer pictureViewer;
	
	ShareListener(PictureViewer pictureViewer) {
		this.pictureViewer = pictureViewer;
	}
	
	@Override
	public final void onComplete(JSONObject jsonObject) {
		Toast.makeText(pictureViewer, "分享完成", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCancel() {
		
	}

	@Override
	public final void onError(BaiduException exception) {
		
	}

	@Override
	public final void onComplete(JSONArray jsonArray) {
		Toast.makeText(pictureViewer, "分享完成", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onComplete() {
		Toast.makeText(pictureViewer, "分享完成", Toast.LENGTH_SHORT).show();
	}
}

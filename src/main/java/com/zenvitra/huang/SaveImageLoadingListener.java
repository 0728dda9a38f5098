/*
 * Image loader callback that writes a downloaded photo into the photowall folder under the app
 * storage directory and reports the result with a toast. Only completion acts, so the cancel,
 * failure and start callbacks do nothing.
 */
package com.zenvitra.huang;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.BitmapUtils;
import com.zenvitra.util.Tool;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.IOException;

final class SaveImageLoadingListener implements ImageLoadingListener {

	final LoadImageClickListener loadImageListener;

	SaveImageLoadingListener(LoadImageClickListener loadimageclicklistener) {
		loadImageListener = loadimageclicklistener;
	}

	public final void onLoadingCancelled(String s, View view) {
	}

	public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
		File file;

		// The file name comes from dialog.imageUrl, which LoadImageClickListener set before the
		// load began, not from the loader's own URL argument.
		file = new File(Tool.buildLocalFile(loadImageListener.dialog.imageUrl,
				UrlConfig.storageDir + File.separator + "photowall" + File.separator));
		try {
			// keeps the IOException handler reachable
			if (false) {
				throw (IOException) null;
			}
			// Saved at quality 100; an IOException shows the failure toast instead.
			BitmapUtils.saveBitmap(loadImageListener.dialog, file.getPath(), bitmap, 100);
			Toast.makeText(loadImageListener.dialog, "下载到手机图库成功", Toast.LENGTH_SHORT).show();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			Toast.makeText(loadImageListener.dialog, "下载失败", 500)
					.show();
		}
	}

	public final void onLoadingFailed(String s, View view, FailReason failreason) {
	}

	public final void onLoadingStarted(String s, View view) {
	}
}

/*
 * Keeps the viewed picture by renaming its file within the same folder, prefixing the name with
 * "gamebox" and appending ".png", then toasts whether the rename succeeded.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.Toast;

import java.io.File;

final class DownloadClickListener2 implements View.OnClickListener {

	final PictureViewer pictureViewer;
	
	DownloadClickListener2(PictureViewer pictureViewer) {
		this.pictureViewer = pictureViewer;
	}
	
	@Override
	public final void onClick(View v) {
		String filePathTemp = "";
		int position = pictureViewer.filePath.lastIndexOf("/");
		// Example: "/a/b/x1" becomes "/a/b/gameboxx1.png".
		filePathTemp = pictureViewer.filePath.replace(pictureViewer.filePath.substring(position+1), 
				"gamebox"+pictureViewer.filePath.substring(position+1)+".png");
		boolean saved = new File(pictureViewer.filePath).renameTo(new File(filePathTemp));
		Toast.makeText(pictureViewer, saved ? "下载成功!" : "下载失败", Toast.LENGTH_SHORT).show();
	}
}

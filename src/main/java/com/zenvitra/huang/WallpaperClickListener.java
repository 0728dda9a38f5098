/*
 * Sets the viewer's current picture as the device wallpaper and toasts success. On IOException the
 * error is printed and logged, and no toast is shown.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.Toast;

import com.zenvitra.util.Logger;

import java.io.IOException;

final class WallpaperClickListener implements View.OnClickListener {

	final PictureViewer pictureViewer;
	
	WallpaperClickListener(PictureViewer pictureViewer) {
		this.pictureViewer = pictureViewer;
	}
	
	@Override
	public final void onClick(View v) {
		try {
		pictureViewer.setWallpaper(pictureViewer.picture);
		Toast.makeText(pictureViewer, "设置成功", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.log("MyScrollView...addImage.err.."+e.toString());
		}
	}
}

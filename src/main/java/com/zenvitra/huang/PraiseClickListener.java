/*
 * Sends a praise for the viewed image through a ReplyTask whose URL carries the image id, the
 * device id and type 1. The reply "1" shows a toast and bumps the displayed count, "0" says the
 * image was already praised, and any other reply changes nothing.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.ReplyTask;

final class PraiseClickListener implements View.OnClickListener {

	final PictureViewer pictureViewer;
	
	PraiseClickListener(PictureViewer pictureViewer) {
		this.pictureViewer = pictureViewer;
	}
	
	@Override
	public final void onClick(View v) {
		// The request runs off the UI thread; onPostExecute shows the reply on it.
		new ReplyTask() {
			protected void onPostExecute(String status) {
				if(status.equals("1")) {
					Toast.makeText(pictureViewer, "赞", Toast.LENGTH_SHORT).show();
					try {
						// The shown count is praiseNum plus one; e.g. "7" displays 8 followed by
						// the praise suffix. praiseNum itself is not changed here, and a
						// non-numeric value is logged instead.
						pictureViewer.praiseText.setText(String.valueOf(Integer.parseInt(pictureViewer.praiseNum)+1)+"赞");
					} catch(Exception e) {
						Logger.log("MyScrollView....clickPraise..."+e.toString());
						e.printStackTrace();
					}
				} else if(status.equals("0")) {
					Toast.makeText(pictureViewer, "您已经赞过了哦", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(UrlConfig.hitPhotoUrl+pictureViewer.imageId+"&mac="+UrlConfig.deviceId+"&type=1");
	}
}

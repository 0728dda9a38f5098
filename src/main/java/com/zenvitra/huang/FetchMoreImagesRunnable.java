/*
 * Worker that loads the next page of photos for ImageDialog. It uses the URL, counter, type and
 * cache key set by ImagePagerChangeListener, then posts the page to the dialog handler.
 */
package com.zenvitra.huang;

import android.os.Message;

import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.PhotoList;

final class FetchMoreImagesRunnable implements Runnable {
	final ImagePagerChangeListener pagerListener;

	FetchMoreImagesRunnable(ImagePagerChangeListener imagepagerchangelistener) {
		pagerListener = imagepagerchangelistener;
	}

	public final void run() {
		Message newmessage = new Message();

		try {
			// Cleared while loading so that ImagePagerChangeListener starts no second fetch; the
			// finally block restores it on success or failure.
			pagerListener.dialog.fetchIdle = false;
			DataLoader dataloader = pagerListener.dialog.dataLoader;
			PhotoList plists = DataLoader.getPhotoList(pagerListener.dialog, pagerListener.dialog.moreUrl,
					pagerListener.dialog.counter, pagerListener.dialog.photoType, true,
					pagerListener.dialog.cacheKey);
			newmessage.what = 3;
			// a short page means there is nothing more to fetch
			if (plists.getCount() < 30) {
				pagerListener.dialog.dialogHandler.sendMessage(newmessage);
			}
			// the photos are appended on the UI thread, where the pager is told of them
			Message moreMessage = new Message();
			moreMessage.what = 2;
			moreMessage.obj = plists;
			// Sent after the what 3 message on the same handler, so noMorePhotos is already set
			// when these photos are appended.
			pagerListener.dialog.dialogHandler.sendMessage(moreMessage);
		} catch (Exception exception) {
			// The reused message now reports the failure as what -1.
			newmessage.what = -1;
			pagerListener.dialog.dialogHandler.sendMessage(newmessage);
			exception.printStackTrace();
		} finally {
			pagerListener.dialog.fetchIdle = true;
		}
	}
}

/*
 * Pager listener for ImageDialog that records the selected index. When the last loaded photo is
 * reached, it picks the feed by dialog title and starts a FetchMoreImagesRunnable, unless the list
 * is exhausted or a fetch is already running.
 */
package com.zenvitra.huang;

import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.listener.ImagePageChangeListener;

final class ImagePagerChangeListener extends ImagePageChangeListener {

	final ImageDialog dialog;

	ImagePagerChangeListener(ImageDialog imagedialog) {
		dialog = imagedialog;
	}

	public final void onPageSelected(int i) {
		super.onPageSelected(i);
		// Other listeners read currentIndex to find the photo to comment on or save.
		dialog.currentIndex = i;
	}

	@Override
	protected final void onFirstPage() {
		super.onFirstPage();
		Toast.makeText(dialog, "已是第一张", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onLastPage() {
		super.onLastPage();
		if (dialog.currentIndex == -1 + dialog.imageList.getCount()) {
			Toast.makeText(dialog, "正在获取更多", Toast.LENGTH_SHORT).show();
			// Pages hold 30 photos, so the next page number is count / 30: with 60 photos loaded,
			// the counter is 2.
			dialog.counter = dialog.imageList.getCount() / 30;
			// A title matching none of the three feeds keeps the previous URL, type and cache key.
			if (dialog.title.equals("一日一囧")) {
				dialog.moreUrl = UrlConfig.funPhotoUrl + dialog.counter;
				dialog.cacheKey = "jiongphoto";
				dialog.photoType = "fun";
			} else if (dialog.title.equals("围观墙")) {
				dialog.moreUrl = UrlConfig.newPhotoUrl + dialog.counter;
				dialog.cacheKey = "wallphoto";
				dialog.photoType = "new";
			} else if (dialog.title.equals("宅男福利")) {
				dialog.moreUrl = UrlConfig.goodPhotoUrl + dialog.counter;
				dialog.cacheKey = "welfarephoto";
				dialog.photoType = "good";
			}
			if (!dialog.noMorePhotos) {
				if (dialog.fetchIdle) {
					(new Thread(new FetchMoreImagesRunnable(this))).start();
				} else {
					Toast.makeText(dialog, "稍等，已在获取", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(dialog, "已经是最后一张了", Toast.LENGTH_SHORT).show();
			}
		}
	}
}

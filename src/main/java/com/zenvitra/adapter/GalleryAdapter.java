/*
 * Feeds AdItem images to a Gallery as an endless strip: the count is Integer.MAX_VALUE and every
 * position wraps onto the image list with a modulo. Each call builds a fresh full-size ImageView
 * and hands loading to the shared ImageLoader. Its options show a default image while loading, for
 * an empty URL and on failure, and cache in memory and on disk.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.AdItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class GalleryAdapter extends BaseAdapter {
	Context context = null;
	private ArrayList images;

	private DisplayImageOptions options;

	public GalleryAdapter(Context context, ArrayList list) {
		this.context = context;
		this.images = list;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultimage)
				.showImageForEmptyUri(R.drawable.defaultimage)
				.showImageOnFail(R.drawable.defaultimage).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// endless gallery: the image list is repeated
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int i) {
		// With three images, position 7 maps to 7 % 3 = 1, the second image; an empty list makes
		// the modulo divide by zero.
		return images.get(i % images.size());
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		ImageView img = new ImageView(context);
		img.setAdjustViewBounds(true);
		img.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);

		String icoUrl = ((AdItem) images.get(position % images.size())).imageUrl;
		// Paths lacking "http" get UrlConfig.gameUrl prefixed.
		if (!icoUrl.contains("http")) {
			icoUrl = UrlConfig.gameUrl + icoUrl;
		}

		ImageLoader.getInstance().displayImage(icoUrl, img, options);
		return img;
	}
}

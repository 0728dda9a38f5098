/*
 * Pages a ViewPager through the prebuilt views in the fragment's pages list. A page view is added
 * to the container when it is instantiated and removed when it is destroyed. Each view also serves
 * as its own page key, so isViewFromObject is an identity check, and no pager state is saved or
 * restored.
 */
package com.zenvitra.huang;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class PhotowallAdapter extends PagerAdapter {

	final PhotowallFragment photowallFragment;
	
	PhotowallAdapter(PhotowallFragment photowallFragment) {
		this.photowallFragment = photowallFragment;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(photowallFragment.pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return photowallFragment.pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Defers to PagerAdapter, which reports positions as unchanged, so notifyDataSetChanged
		// does not rebuild pages already shown.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(photowallFragment.pages.get(position));
		// The view just added is returned as the key, which isViewFromObject later matches by
		// reference.
		return photowallFragment.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
}

/*
 * Supplies the fragment's pages list to a ViewPager. Each page is a prebuilt View that is added to
 * the pager when shown and removed when destroyed. The page View itself serves as the key object,
 * which is why isViewFromObject compares by identity. No pager state is saved or restored.
 */
package com.zenvitra.huang;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GameFragmentPagerAdapter extends PagerAdapter {
	final GameFragment fragment;

	GameFragmentPagerAdapter(GameFragment gameFragment) {
		fragment = gameFragment;
	}

	/**
	 * The view to remove is looked up by position in pages. If pages is reordered between
	 * instantiate and destroy, a different view is removed.
	 */
	@Override
	public final void destroyItem(View container, int position,
			Object object) {
		((ViewPager) container).removeView((View) fragment.pages
				.get(position));
	}

	@Override
	public final void finishUpdate(View container) {
	}

	@Override
	public final int getCount() {
		return fragment.pages.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) fragment.pages
				.get(position));
		return fragment.pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state,
			ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		return null;
	}

	@Override
	public final void startUpdate(View container) {
	}
}

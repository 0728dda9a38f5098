package com.zenvitra.huang;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Serves the views held in fragment.pages directly as pager pages.
 */
final class GameFragmentPagerAdapter extends PagerAdapter {
	final GameFragment fragment;

	GameFragmentPagerAdapter(GameFragment gameFragment) {
		fragment = gameFragment;
	}

	/**
	 * Only detaches the view. It stays in fragment.pages and is added again by instantiateItem.
	 */
	@Override
	public final void destroyItem(View paramView, int paramInt,
			Object paramObject) {
		((ViewPager) paramView).removeView((View) fragment.pages
				.get(paramInt));
	}

	@Override
	public final void finishUpdate(View paramView) {
	}

	@Override
	public final int getCount() {
		return fragment.pages.size();
	}

	@Override
	public final int getItemPosition(Object paramObject) {
		// The default keeps existing pages in place when notifyDataSetChanged is called.
		return super.getItemPosition(paramObject);
	}

	@Override
	public final Object instantiateItem(View paramView, int paramInt) {
		((ViewPager) paramView).addView((View) fragment.pages
				.get(paramInt));
		return fragment.pages.get(paramInt);
	}

	@Override
	public final boolean isViewFromObject(View view, Object paramObject) {
		return view == paramObject;
	}

	@Override
	public final void restoreState(Parcelable paramParcelable,
			ClassLoader paramClassLoader) {
	}

	@Override
	public final Parcelable saveState() {
		// No state is saved, so there is nothing to restore.
		return null;
	}

	@Override
	public final void startUpdate(View paramView) {
	}
}

/*
 * Pages a ViewPager over the views held in fragment.pageViews, so that list alone decides the page
 * count and which view sits at each position. Each page is added to the pager on demand and
 * removed again when the pager discards it. No pager state is saved or restored.
 */
package com.zenvitra.huang;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class BannerPagerAdapter extends PagerAdapter {
    final HomePageFragment fragment;

    BannerPagerAdapter(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
    }

    @Override
    public final void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) fragment.pageViews.get(i));
    }

    @Override
    public final void finishUpdate(View view) {
    }

    @Override
    public final int getCount() {
        return fragment.pageViews.size();
    }

    @Override
    public final int getItemPosition(Object obj) {
        return super.getItemPosition(obj);
    }

    @Override
    public final Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) fragment.pageViews.get(i));
        // The stored view itself is the page key, which is why isViewFromObject can match pages by
        // reference.
        return fragment.pageViews.get(i);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View view) {
    }
}

/*
 * Pages a list of BrowseItem records in a ViewPager, inflating one pageitem view per page and
 * tagging it with an ImageListController built from the page view and the item's id. The page view
 * itself is the key object the pager tracks, and the view the pager marks as primary is kept for
 * getCurrentView.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvitra.app.R;
import com.zenvitra.huang.model.BrowseItem;

import java.util.List;

public class BrowsePagerAdapter extends PagerAdapter {
	private Context context;
	private List items;
	private LayoutInflater inflater;
	private View currentView;

	public BrowsePagerAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Null until the pager first calls setPrimaryItem.
	 */
	public final View getCurrentView() {
		return currentView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object != null) {
			container.removeView((View) object);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View item = inflater.inflate(R.layout.pageitem,null);
		// The controller is created on each instantiation and travels with the view as its tag;
		// the container must be a ViewPager for the cast that adds the page.
		item.setTag(new ImageListController(context, item,
				((BrowseItem) (items.get(position))).id));
		((ViewPager) container).addView(item, 0);
		return item;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		this.currentView = (View) object;
	}
}

/*
 * Tracks one drag gesture at a time. A DRAGGING state clears pageChanged, onPageSelected records
 * the new position and sets the flag, and the next IDLE state fires a hook only if no page was
 * selected in between.
 */
package com.zenvitra.listener;

import android.support.v4.view.ViewPager;

/**
 * Page change listener that tells a subclass when a drag ends without leaving the page: at
 * position 0 through onFirstPage, at any other position through onLastPage (the subclass checks
 * whether it is really the last one).
 */
public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	private int position = 0;
	private boolean dragging = false;
	private boolean pageChanged = false;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
		pageChanged = true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			dragging = true;
			pageChanged = false;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Example: on page 0 the user drags right and no page is selected, so IDLE calls
			// onFirstPage. Position starts at 0, so this also holds before any selection.
			if (dragging && !pageChanged) {
				if (position == 0) {
					onFirstPage();
				} else {
					onLastPage();
				}
			}
			dragging = false;
		}
	}

	protected void onFirstPage() {
	}

	protected void onLastPage() {
	}
}

/*
 * Tab click handler for GameFragment that reads a page index stored as an Integer tag on the
 * clicked view and moves the fragment's ViewPager to that page.
 */
package com.zenvitra.huang;

import android.view.View;

final class FragmentTabClickListener implements View.OnClickListener {
    final GameFragment gameFragment;

    FragmentTabClickListener(GameFragment fragment) {
        super();
        this.gameFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        // Clicking the tab already shown does nothing; otherwise currentPage is updated before the
        // pager moves.
        if(this.gameFragment.currentPage != position) {
            this.gameFragment.currentPage = position;
            this.gameFragment.viewPager.setCurrentItem(position);
        }
   }
}

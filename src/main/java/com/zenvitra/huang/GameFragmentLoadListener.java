/*
 * Handles a pull-to-refresh on the fragment's search list by reloading the first page for the
 * selected category. Category -1 clears the footer text and the items, notifies the adapter, and
 * then runs searchGames with the trimmed text from the search box. Category 0 uses startListLoad,
 * and categories 1 to 5 use startCategoryLoad. Both start from page 0 and report to searchHandler
 * with mode 2. Any other value does nothing.
 */
package com.zenvitra.huang;

import com.zenvitra.huang.widget.RefreshCallback;

final class GameFragmentLoadListener implements RefreshCallback {
    final GameFragment fragment;

    GameFragmentLoadListener(GameFragment gameFragment) {
        fragment = gameFragment;
    }

    @Override
    public final void onRefresh() {
        switch (fragment.selectedCategory) {
            case -1 :
                fragment.searchFooterText.setText("");
                // The items are cleared before the new search so that its results replace the list
                // rather than extend it.
                fragment.searchItems.clear();
                fragment.searchAdapter.notifyDataSetChanged();
                fragment.searchKeyword = fragment.searchEditText.getText()
                        .toString().trim();
                fragment.searchGames();
                return;
            case 0 :
                fragment.startListLoad(0, fragment.searchHandler, 2);
                return;
            case 1 :
                fragment.startCategoryLoad(1, 0, fragment.searchHandler, 2);
                return;
            case 2 :
                fragment.startCategoryLoad(2, 0, fragment.searchHandler, 2);
                return;
            case 3 :
                fragment.startCategoryLoad(3, 0, fragment.searchHandler, 2);
                return;
            case 4 :
                fragment.startCategoryLoad(4, 0, fragment.searchHandler, 2);
                return;
            case 5 :
                fragment.startCategoryLoad(5, 0, fragment.searchHandler, 2);
                return;
            default:
                return;
        }
    }
}

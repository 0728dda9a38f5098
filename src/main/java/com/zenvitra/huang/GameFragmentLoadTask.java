/*
 * Runs the fragment's search load off the UI thread and then shows the results on the UI thread.
 * doInBackground calls GameFragment.startSearchLoad and then reads searchResults. onPostExecute
 * also reads that field rather than its argument. It appends the results, sets the footer text
 * according to whether anything arrived, stamps the pull-to-refresh header with the current time,
 * scrolls to the top and re-enables the search button.
 */
package com.zenvitra.huang;

import android.os.AsyncTask;

import com.zenvitra.app.R;
import com.zenvitra.util.Logger;

import java.util.Date;

final class GameFragmentLoadTask extends AsyncTask {
    final GameFragment fragment;

    GameFragmentLoadTask(GameFragment gameFragment) {
        super();
        fragment = gameFragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        GameFragment.startSearchLoad(fragment);
        return fragment.searchResults;
    }

    @Override
    protected final void onPostExecute(Object object) {
        try {
            // Null or empty results leave searchItems unchanged and change only the footer text.
            if ((fragment.searchResults != null)
                    && (fragment.searchResults.size() > 0)) {
                fragment.searchItems.addAll(fragment.searchResults);
                fragment.searchFooterText.setText("已加载全部");
            } else {
                fragment.searchFooterText.setText("暂无数据");
            }
            fragment.searchListView
                    .onRefreshComplete(fragment.getString(R.string.pull_to_refresh_update)
                            + new Date().toLocaleString());
            fragment.searchListView.setSelection(0);
            fragment.searchButton.setEnabled(true);
            fragment.searchAdapter.notifyDataSetChanged();
            super.onPostExecute(object);
            return;
        } catch (Exception e) {
            Logger.log("SearchActivity.....err");
        }
    }
}

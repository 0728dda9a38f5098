/*
 * AsyncTask that fetches one page of search results in the background through
 * SearchActivity.fetchSearchResults, which fills activity.pageResults. On the UI thread it then
 * merges that page into results and refreshes the list.
 */
package com.zenvitra.huang;

import android.os.AsyncTask;

import com.zenvitra.util.Logger;

final class SearchLoadTask extends AsyncTask {
    
    final SearchActivity activity;
    
    SearchLoadTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        SearchActivity.fetchSearchResults(this.activity);
        return this.activity.pageResults;
    }

    @Override
    protected final void onPostExecute(Object result) {
        try {
            // A null or empty page adds nothing. The search button is still re-enabled and the
            // pull list is still told that loading is complete.
            if (this.activity.pageResults != null && this.activity.pageResults.size() > 0) {
                // mode 1 puts the new page in front of the current results
                if (this.activity.pullListView.refreshMode == 1) {
                    this.activity.results.addAll(0, this.activity.pageResults);
                } else {
                    this.activity.results.addAll(this.activity.pageResults);
                }
            }
            this.activity.searchButton.setEnabled(true);
            // This call must follow the addAll so the adapter sees the merged results.
            this.activity.adapter.notifyDataSetChanged();
            this.activity.pullListView.onLoadComplete();
            super.onPostExecute(result);
        } catch (Exception e) {
            Logger.log("SearchActivity.....err");
        }
    }
}

/*
 * AsyncTask that runs fetchGuesses off the UI thread and then merges the fetched guesses into the
 * adapter's items.
 */
package com.zenvitra.huang;

import android.os.AsyncTask;


final class GuessListLoadTask extends AsyncTask {
	final GuessList list;

	GuessListLoadTask(GuessList list) {
		this.list = list;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		this.list.fetchGuesses();

		return this.list.guesses;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if ((this.list.guesses != null) && (this.list.guesses.size() > 0)) {
			// state 1: new items go to the top of the list
			if (this.list.gridView.refreshMode == 1)
				this.list.items.addAll(0, this.list.guesses);
			else {
				this.list.items.addAll(this.list.guesses);
			}
		}

		// These steps run even when nothing was fetched, so the handler can show the empty or
		// error state and the grid leaves its loading state.
		this.list.adapter.notifyDataSetChanged();
		this.list.handler.sendEmptyMessage(1);
		this.list.gridView.onLoadComplete();
		super.onPostExecute(result);
	}
}

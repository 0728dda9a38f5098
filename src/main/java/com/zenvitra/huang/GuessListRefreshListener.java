/*
 * Pull listener for GuessList: every pull starts another load through startLoad.
 */
package com.zenvitra.huang;

import com.zenvitra.pull.PullListener;

final class GuessListRefreshListener implements PullListener {
	final GuessList list;

	GuessListRefreshListener(GuessList list) {
		this.list = list;
	}

	@Override
	public final void onPull() {
		this.list.startLoad();
	}
}

/*
 * Runs fragment.loadOpenList off the UI thread. Then, on the UI thread, it merges
 * fragment.openList into fragment.list and signals the handler and the pull list.
 */
package com.zenvitra.huang;

import android.os.AsyncTask;

// 开服表加载异步任务
final class OpenlistLoadTask extends AsyncTask<Object, Void, Object> {
	final OpenlistFragment1 fragment;
	
	OpenlistLoadTask(OpenlistFragment1 fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		fragment.loadOpenList();
		return fragment.openList;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (fragment.openList != null && fragment.openList.size() > 0) {
			// Refresh mode 1 prepends the batch so the new entries appear at the top; other modes
			// append it.
			if (fragment.pullList.refreshMode == 1) {
				fragment.list.addAll(0, fragment.openList);
			} else {
				fragment.list.addAll(fragment.openList);
			}
		}
		
		fragment.listAdapter.notifyDataSetChanged();
		fragment.refreshHandler.sendEmptyMessage(1);
		fragment.pullList.onLoadComplete();
		
		super.onPostExecute(result);
	}
	
}

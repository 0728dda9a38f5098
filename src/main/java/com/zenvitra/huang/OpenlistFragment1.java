/*
 * Shows a pull-to-refresh list of game server openings, paging both backward and forward and
 * caching each page in storage. loadData runs OpenlistLoadTask. loadOpenList fetches the page
 * chosen by the list's refresh mode, or reads its cached copy when offline, then fills openList
 * and moves the lastPage and nextPage cursors. onCreateView resets both cursors, deletes old cache
 * files when online, builds the views with list as the adapter's data, and starts the first load.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitra.adapter.OpenServerAdapter;
import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GameItem;
import com.zenvitra.pull.PullToRefreshListView;
import com.zenvitra.util.Tool;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class OpenlistFragment1 extends Fragment {
	private View rootView;
	private TextView tipsView;
	/**
	 * lastPage is the cursor used when refreshMode is 1 and only ever decreases; nextPage is used
	 * otherwise and only ever increases. Both start at 0.
	 */
	int lastPage;
	int nextPage;
	Handler refreshHandler;
	PullToRefreshListView pullList;
	ListView listView;
	OpenServerAdapter listAdapter;
	ArrayList<GameItem> list;
	ArrayList openList;
	private ImageView emptyImage;
	LinearLayout emptyLayout;
	LinearLayout loadingLayout;
	Intent intent;
	Activity activity;

	public OpenlistFragment1() {
		this.lastPage = 0;
		this.nextPage = 0;
	}

	final void loadData() {
		new OpenlistLoadTask(this).execute(new Void[0]);
	}

	static void resetNextPage(OpenlistFragment1 fragment) {
		fragment.nextPage = 0;
	}

	static void resetLastPage(OpenlistFragment1 fragment) {
		fragment.lastPage = 0;
	}

	// Loads a page online and caches it, or reads the cached page when offline
	public final void loadOpenList() {
		// Any exception ends the load quietly, keeping whatever list and cursor changes were made
		// before it.
		try {
			if (UrlConfig.networkConnected) {
				InputStream stream;
				String url = UrlConfig.kfbUrl;
				// When pullList.refreshMode is 1 the URL ends with lastPage, otherwise with nextPage.
				if (pullList.refreshMode == 1) {
					url = url + this.lastPage;
				} else
					url += nextPage;
				// A null stream leaves content null, and then nothing changes: openList and both
				// cursors stay as they were.
				stream = Tool.openGetStream(url);
				String content = null;
				if (stream != null) {
					content = Tool.streamToString(stream);
				}
				if (content != null) {
					if (!content.equals("0")) {
						openList.clear();
						// Example: with refreshMode 2 and nextPage 0, this fills openList from the
						// page and stores it as storageDir/openlist/0.openlist, and then nextPage
						// becomes 1.
						openList.addAll(Tool.parseGameList(content, "openlist"));
						String cachePath;
						if (pullList.refreshMode == 1) {
							cachePath = UrlConfig.storageDir + File.separator
									+ "openlist" + File.separator + lastPage
									+ ".openlist";
						} else
							cachePath = UrlConfig.storageDir + File.separator
									+ "openlist" + File.separator + nextPage
									+ ".openlist";
						// The page is cached only while UrlConfig.storageWritable is set, but it is
						// still parsed and shown either way.
						if (UrlConfig.storageWritable) {
							Tool.writeTextFile(content, cachePath);
						}
						// Cursors move only after a non-"0" page. With refreshMode 1, lastPage goes
						// down; with 2, nextPage goes up; with 0, both move, so 0/0 becomes -1/1.
						// Any other value moves neither.
						if (pullList.refreshMode == 1) {
							this.lastPage -= 1;
						} else if (pullList.refreshMode != 2) {
							if (pullList.refreshMode == 0) {
								lastPage -= 1;
								nextPage += 1;
							}
						} else {
							this.nextPage += 1;
						}

					} else {
						// A reply of exactly "0" empties openList and leaves the cursors where
						// they are.
						openList.clear();
					}
				}
			} else if (!UrlConfig.networkConnected) {
				String path;
				if (pullList.refreshMode == 1) {
					path = UrlConfig.storageDir + File.separator + "openlist"
							+ File.separator + lastPage + ".openlist";
				} else
					path = UrlConfig.storageDir + File.separator + "openlist"
							+ File.separator + nextPage + ".openlist";
				// Offline reads follow the same cursor rules as online fetches, so the file name
				// matches what was written: with refreshMode 2 and nextPage 1 the file read is
				// 1.openlist.
				File cacheFile = new File(path);
				if (cacheFile.exists()) {
					String content = Tool.readTextFile(cacheFile.getPath());
					if (content != null && !content.equals("0")) {
						openList.clear();
						// Unlike the online branch, this assigns a new list to openList instead of
						// refilling the existing one in place.
						openList = Tool.parseGameList(content, "openlist");
						if (pullList.refreshMode == 1) {
							lastPage -= 1;
						} else if (pullList.refreshMode != 2) {
							if (this.pullList.refreshMode == 0) {
								lastPage -= 1;
								nextPage += 1;
							}
						} else
							nextPage += 1;
					}

				} else
					openList.clear();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The cursors restart at 0 whenever the view is rebuilt, so paging starts over.
		this.nextPage = 0;
		this.lastPage = 0;
		// When networkConnected is set, cached pages from earlier runs are deleted first. The suffix test
		// matches any name ending in "openlist".
		if (UrlConfig.networkConnected) {
			String dir = UrlConfig.storageDir + File.separator + "openlist";
			// listFiles returns null when the directory is missing or unreadable, which the null
			// check below covers.
			File[] files = new File(dir).listFiles();
			if (files != null)
				for (int i = 0; i < files.length; i++)
					if (files[i].getName().endsWith("openlist"))
						files[i].delete();
		}
		this.rootView = inflater.inflate(R.layout.open, null);
		// list backs the adapter while loads fill openList, and the two are separate lists.
		this.list = new ArrayList();
		this.openList = new ArrayList();
		this.emptyLayout = ((LinearLayout) rootView.findViewById(R.id.nogood));
		this.loadingLayout = ((LinearLayout) this.rootView
				.findViewById(R.id.progressBar));
		this.emptyImage = ((ImageView) this.rootView.findViewById(R.id.jiong));
		this.tipsView = ((TextView) this.rootView.findViewById(R.id.tipsText));
		this.pullList = ((PullToRefreshListView) this.rootView
				.findViewById(R.id.pullList));
		this.pullList
				.setOnRefreshListener(new OpenlistRefreshListener(this));
		this.listView = ((ListView) this.pullList.getRefreshableView());
		// A transparent cache color hint keeps the list background from being painted over while
		// scrolling.
		this.listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		this.listView.setDivider(null);
		this.listAdapter = new OpenServerAdapter(this.activity, this.list);
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(new OpenlistItemClickListener(
				this));
		this.emptyLayout.setOnClickListener(new OpenlistRetryClickListener(
				this));
		this.refreshHandler = new OpenlistHandler(this);
		loadData();
		Tool.reportEvent("openlist");
		return this.rootView;
	}
}

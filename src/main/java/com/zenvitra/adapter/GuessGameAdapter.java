/*
 * Shows recommended games, each a GameEntry, as icon-and-name cells from the guessgame layout,
 * recycling cells through a GuessGameViewHolder in the view tag. Each bind loads the icon through
 * the shared ImageLoader and gives the icon a GuessGameClickListener for that position, which
 * opens the game's detail screen. The games list and context are package-visible for that
 * listener.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.GameEntry;
import com.zenvitra.config.UrlConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 推荐游戏适配器
 */
public final class GuessGameAdapter extends BaseAdapter {
	ArrayList games;
	Context context;
	private DisplayImageOptions options;

	public GuessGameAdapter(Context context, ArrayList games) {
		this.context = context;
		this.games = games;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultico)
				.showImageForEmptyUri(R.drawable.defaultico)
				.showImageOnFail(R.drawable.defaultico).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return this.games.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		GuessGameViewHolder holder;

		// An empty list yields null instead of a cell.
		if (this.games.size() == 0) {
			return null;
		}

		if (convertView == null) {
			view = (LinearLayout) LinearLayout.inflate(this.context,
					R.layout.guessgame, null);
			holder = new GuessGameViewHolder();
			holder.gameIcon = (ImageView) view
					.findViewById(R.id.gameIco);
			holder.gameName = (TextView) view
					.findViewById(R.id.gameName);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GuessGameViewHolder) view.getTag();
		}

		if (holder != null) {
			String gameName = ((GameEntry) this.games.get(position)).name;
			String icoUrl = ((GameEntry) this.games.get(position)).iconUrl;

			// Paths lacking "http" get UrlConfig.siteUrl prefixed; only the displayed URL changes,
			// and the entry's iconUrl stays as stored.
			if (!icoUrl.contains("http")) {
				icoUrl = UrlConfig.siteUrl + icoUrl;
			}

			ImageLoader.getInstance().displayImage(icoUrl, holder.gameIcon,
					this.options);
			holder.gameName.setText(gameName);
			// A new listener on each bind replaces the one left on a recycled cell, so taps follow
			// the cell's current position.
			holder.gameIcon.setOnClickListener(new GuessGameClickListener(this,
					position));
		}
		return view;
	}
}

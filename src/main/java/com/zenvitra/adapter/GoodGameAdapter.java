/*
 * Shows a list of GameItem records as rows from goodgameitem, recycling each row's child views
 * through a GoodGameViewHolder kept in the tag. Binding sets the name and type text and starts an
 * icon load through the shared ImageLoader, which shows a default icon while loading, for an empty
 * URL or on failure. Badge and platform icons are then chosen from the item's flags.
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
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GameItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class GoodGameAdapter extends BaseAdapter {
	private List games;
	private Context context;
	private DisplayImageOptions options;

	public GoodGameAdapter(Context context, List list) {
		this.context = context;
		this.games = list;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultico)
				.showImageForEmptyUri(R.drawable.defaultico)
				.showImageOnFail(R.drawable.defaultico).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item;
		GoodGameViewHolder holder;

		// An empty list yields null instead of a row.
		if (this.games.size() == 0) {
			return null;
		}

		if (convertView == null) {
			item = (LinearLayout) LinearLayout.inflate(this.context,
					R.layout.goodgameitem, null);
			holder = new GoodGameViewHolder();
			holder.gameIcon = (ImageView) item.findViewById(R.id.gameIco);
			holder.firstImage = (ImageView) item.findViewById(R.id.firstImage);
			holder.gameName = (TextView) item.findViewById(R.id.gameName);
			holder.gameType = (TextView) item.findViewById(R.id.gameType);
			holder.appType = (ImageView) item.findViewById(R.id.appType);
			holder.downNum = (TextView) item.findViewById(R.id.downNum);
			holder.level = (LinearLayout) item.findViewById(R.id.level);

			item.setTag(holder);
		} else {
			item = convertView;
			holder = (GoodGameViewHolder) item.getTag();
		}

		if (holder != null) {
			String gameId = ((GameItem) (this.games
					.get(position))).gameId;
			String gameName = ((GameItem) (this.games
					.get(position))).gameName;
			String gameType = ((GameItem) (this.games
					.get(position))).type;
			boolean isFirst = ((GameItem) (this.games
					.get(position))).isFirst;
			String downNum = ((GameItem) (this.games
					.get(position))).downNum;
			String icoUrl = ((GameItem) (this.games
					.get(position))).iconUrl;
			// Icon paths lacking "http" get UrlConfig.siteUrl prefixed, so "/ico/a.png" becomes
			// siteUrl + "/ico/a.png".
			if (!icoUrl.contains("http")) {
				icoUrl = UrlConfig.siteUrl + icoUrl;
			}

			holder.gameName.setText(gameName);
			holder.gameType.setText(gameType);
			ImageLoader.getInstance()
					.displayImage(icoUrl, holder.gameIcon, options);

			// Both branches set the badge, so a recycled row never keeps a first-launch badge from
			// another game.
			if (isFirst) {
				holder.firstImage
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.firstlaunch));
			} else {
				holder.firstImage.setBackgroundDrawable(null);
			}
			// A platform of "0" shows the Android icon and "1" shows the iPhone icon; any other
			// value leaves whatever icon the recycled row had.
			if (((GameItem) (this.games.get(position))).platform
					.equals("0")) {
				holder.appType.setBackgroundDrawable(this.context.getResources()
						.getDrawable(R.drawable.androidico));
			} else if (((GameItem) (this.games.get(position))).platform
					.equals("1")) {
				holder.appType.setBackgroundDrawable(this.context.getResources()
						.getDrawable(R.drawable.iphoneico));
			}
			// A null count skips the update, so a recycled row keeps the previous game's count
			// text.
			if (downNum != null) {
				holder.downNum.setText("下载次数:" + downNum);
			}
			// The level container is hidden for every row, whatever the item holds.
			holder.level.setVisibility(LinearLayout.GONE);
		}
		return item;
	}

}

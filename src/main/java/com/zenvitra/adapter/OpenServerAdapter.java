/*
 * Lists server openings, one GameItem per row from openitem, recycling child views through an
 * OpenServerViewHolder in the view tag. Binding loads the icon through the shared ImageLoader and
 * picks a badge and platform icon from the item's flags. It then turns the item's date text into a
 * year-month header and a start time. The start time reads today or tomorrow when its date part
 * matches the device's current or next day, and shows month-day otherwise.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 开服列表适配器
 */
public final class OpenServerAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private DisplayImageOptions options;

	public OpenServerAdapter(Context context, List list) {
		this.context = context;
		this.items = list;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultico)
				.showImageForEmptyUri(R.drawable.defaultico)
				.showImageOnFail(R.drawable.defaultico).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items.size();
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
		OpenServerViewHolder holder;

		// An empty list yields null instead of a row.
		if (this.items.size() == 0)
			return null;

		if (convertView == null) {
			view = (LinearLayout) LinearLayout.inflate(this.context,
					R.layout.openitem, null);
			holder = new OpenServerViewHolder();
			holder.gameIcon = (ImageView) view.findViewById(R.id.gameIco);
			holder.firstImage = (ImageView) view
					.findViewById(R.id.firstImage);
			holder.headTime = (TextView) view.findViewById(R.id.headTime);
			holder.gameName = (TextView) view.findViewById(R.id.gameName);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.gameType = (TextView) view.findViewById(R.id.gameType);
			holder.serverName = (TextView) view.findViewById(R.id.serverName);
			holder.appType = (ImageView) view.findViewById(R.id.appType);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (OpenServerViewHolder) view.getTag();
		}

		if (holder != null) {
			String gameId = ((GameItem) (this.items.get(position))).gameId;
			String gameName = ((GameItem) (this.items.get(position))).gameName;
			String startTime = ((GameItem) (this.items.get(position))).date;
			String gameType = ((GameItem) (this.items.get(position))).type;
			String serverName = ((GameItem) (this.items.get(position))).fname;
			boolean isFirst = ((GameItem) (this.items.get(position))).isFirst;
			boolean isGiftBag = ((GameItem) (this.items.get(position))).hasGift;
			boolean isVideo = ((GameItem) (this.items.get(position))).isVideo;
			String icoUrl = ((GameItem) (this.items.get(position))).iconUrl;
			// Icon paths lacking "http" get UrlConfig.siteUrl prefixed.
			if (!icoUrl.contains("http")) {
				icoUrl = UrlConfig.siteUrl + icoUrl;
			}

			ImageLoader.getInstance().displayImage(icoUrl, holder.gameIcon, options);

			// The gift-bag badge wins over the first-launch badge when both flags are set; with
			// neither, the badge is cleared so a recycled row does not keep it.
			if (isGiftBag) {
				holder.firstImage
						.setBackgroundDrawable(context
								.getResources()
								.getDrawable(R.drawable.giftbag_sign));
			} else if (isFirst) {
				holder.firstImage
						.setBackgroundDrawable(context
								.getResources()
								.getDrawable(R.drawable.firstlaunch));
			} else {
				holder.firstImage.setBackgroundDrawable(null);
			}

			// A platform of "0" shows the Android icon and "1" shows the iPhone icon; other values
			// leave the recycled row's icon.
			if (((GameItem) (this.items.get(position))).platform
					.equals("0")) {
				holder.appType.setBackgroundDrawable(this.context.getResources()
						.getDrawable(R.drawable.androidico));
			} else if (((GameItem) (this.items
					.get(position))).platform.equals("1")) {
				holder.appType.setBackgroundDrawable(this.context.getResources()
						.getDrawable(R.drawable.iphoneico));
			}

			// The date must be a date and a time separated by a space, with dashes and colons; for
			// a time part "14:30:00", hour is "14" and min is "30". A value with fewer parts
			// throws ArrayIndexOutOfBoundsException.
			String year = startTime.split(" ")[0].split("-")[0];
			String month = startTime.split(" ")[0].split("-")[1];
			String day = startTime.split(" ")[0].split("-")[2];
			String hour = startTime.split(" ")[1].split(":")[0];
			String min = startTime.split(" ")[1].split(":")[1];

			holder.headTime.setText(year + "年" + month + "月");
			// Today and tomorrow are formatted in the device's default time zone, then cut to
			// their yyyy-MM-dd part for a plain string match; adding one day to the Calendar rolls
			// the month and year over as needed.
			Calendar calendar = Calendar.getInstance();
			Date nowdate = calendar.getTime();// 今天
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String today = simpleDateFormat.format(nowdate).split(" ")[0];
			calendar.add(Calendar.DATE, 1);
			Date lastDate = calendar.getTime();

			String tomorrow = simpleDateFormat.format(lastDate) // 明天
					.split(" ")[0];

			// The default colour is set before the branch, so a row that was green for today is
			// reset when it is recycled for another date.
			holder.time.setTextColor(Color.rgb(0xa2, 0x34, 0x37));
			// The match is on exact text, so the item's date must use the same zero-padded
			// yyyy-MM-dd form; an unpadded month or day falls through to the month-day branch.
			if (startTime.split(" ")[0].equals(today)) {
				holder.time.setText("今天" + "  " + hour + ":" + min);
				holder.time.setTextColor(Color.rgb(0x80,0xc3,0x79));
			} else if (startTime.split(" ")[0].equals(tomorrow)) {
				holder.time.setText("明天" + "  " + hour + ":" + min);
			} else {
				String startMonth = startTime.split(" ")[0].split("-")[1];
				String startDay = startTime.split(" ")[0].split("-")[2];
				holder.time.setText(startMonth + "-" + startDay + "  " + hour
						+ ":" + min);
			}
			holder.gameName.setText(gameName);
			// A type of "0" shows as "Other" (其它); any other value is shown as given.
			if ((gameType.equals("0"))) {
				holder.gameType.setText("其它");
			} else {
				holder.gameType.setText(gameType);
			}

			holder.serverName.setText(serverName);
		}
		return view;
	}
}

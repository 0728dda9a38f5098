/*
 * Binds a list of GameItem records to game rows, caching each row's views in a NewGameViewHolder
 * stored as the view's tag. Each row shows the icon, a badge, the platform icon, a year-month
 * heading, the start time as today, tomorrow or month-day, and the type and stage. The record's
 * date must read as year-month-day and hour:minute separated by a space, since getView splits it
 * by hand.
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
import com.zenvitra.util.DatabaseHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class NewGameAdapter extends BaseAdapter {
	private DisplayImageOptions displayOptions;

	public NewGameAdapter(Context c,List g) {
		this.context=c;
		this.items=g;
		this.helper = new DatabaseHelper();
		
		// UIL的显示参数
		  // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
         displayOptions = new DisplayImageOptions.Builder()
                 .showStubImage(R.drawable.defaultico)          //设置图片下载期间显示的图片
                 .showImageForEmptyUri(R.drawable.defaultico)  //设置图片Uri为空或是错误的时候显示的图片
                 .showImageOnFail(R.drawable.defaultico)       //设置图片加载/解码过程中错误时候显示的图片
                 .cacheInMemory()                        //设置下载的图片是否缓存在内存中
                 .cacheOnDisc()                          //设置下载的图片是否缓存在SD卡中
                 .bitmapConfig(Bitmap.Config.RGB_565)
                 .build();                                   //构建完成

	}
	
	private Context context;  
	private List items;
	private DatabaseHelper helper;

	public int getCount() {

		return items.size();
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// An empty list gives getCount zero, so the list view does not normally ask for a row; a
		// direct call gets null.
		if(items.size() == 0)
		{
			return null;
		}
		
		View view;
		NewGameViewHolder holder;

		// A row is inflated and its lookups cached in the tag only when there is no view to
		// recycle.
		if (convertView == null) {
			view = (LinearLayout) LinearLayout.inflate(context,
					R.layout.newgameitem, null);
			holder = new NewGameViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.gameIco);
			holder.firstImage = (ImageView) view.findViewById(R.id.firstImage);
			holder.headTime = (TextView) view.findViewById(R.id.headTime);
			holder.gameName = (TextView) view.findViewById(R.id.gameName);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.gameType = (TextView) view.findViewById(R.id.gameType);
			holder.curStage = (TextView) view.findViewById(R.id.curStage);
			holder.attButton = (TextView) view.findViewById(R.id.attButton);
			holder.appType = (ImageView) view.findViewById(R.id.appType);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (NewGameViewHolder) view.getTag();
		}

		// A recycled view without a tag gives a null holder and is returned unbound.
		if (holder != null) {

			String time1, gameName, gameTime, gameType, curStage, imgUrl;
			boolean isFirstLaunch, isAppoint, isBag;

			time1 = ((GameItem) items.get(position)).publishTime;
			gameName = ((GameItem) items.get(position)).gameName; // 游戏名称
			gameTime = ((GameItem) items.get(position)).date; // 游戏时间
			gameType = ((GameItem) items.get(position)).type; // 游戏类型
			curStage = ((GameItem) items.get(position)).stage; // 当前状态
			isFirstLaunch = ((GameItem) items.get(position)).isFirst; // 首发
			isBag = ((GameItem) items.get(position)).hasGift; // 礼包
			isAppoint = ((GameItem) items.get(position)).isAppoint;
			imgUrl = ((GameItem) items.get(position)).iconUrl; // 游戏图标

			// 游戏图标
			if (!imgUrl.contains("http")) {
				imgUrl = UrlConfig.siteUrl + imgUrl;
			}

			ImageLoader.getInstance().displayImage(imgUrl, holder.icon, displayOptions);

			// A recycled row is cleared of the badge of the game it showed before.
			holder.firstImage.setBackgroundDrawable(null);
			if (isFirstLaunch == true) {
				holder.firstImage.setBackgroundDrawable(this.context
						.getResources().getDrawable(R.drawable.firstlaunch));
			}
			// Checked after the first-launch flag, so a game with both flags shows only the
			// gift-bag badge.
			if (isBag == true) {
				holder.firstImage.setBackgroundDrawable(this.context
						.getResources().getDrawable(R.drawable.giftbag_sign));
			}

			// 平台
			if (((GameItem) items.get(position)).platform.equals("0")) {
				// Platform "0" gets the Android icon and "1" the iPhone icon; any other value sets
				// nothing, so a recycled row keeps the icon of its previous game.
				holder.appType
						.setBackgroundDrawable(this.context.getResources()
								.getDrawable(R.drawable.androidico));
			} else if (((GameItem) items.get(position)).platform.equals("1")) {
				holder.appType
						.setBackgroundDrawable(this.context.getResources()
								.getDrawable(R.drawable.iphoneico));
			}

			// The date and clock time are split at one space, date parts by "-" and clock parts by
			// ":"; a value with fewer parts throws ArrayIndexOutOfBoundsException. Parts are kept
			// as written, leading zeros included.
			String year = gameTime.split(" ")[0].split("-")[0];
			String month = gameTime.split(" ")[0].split("-")[1];
			String day = gameTime.split(" ")[0].split("-")[2];

			String hour = gameTime.split(" ")[1].split(":")[0];
			String minute = gameTime.split(" ")[1].split(":")[1];

			holder.headTime.setText(year + "年" + month + "月");

			// Today's and tomorrow's dates are formatted as yyyy-MM-dd text and compared as
			// strings, so a game date without zero padding, such as month "3" for "03", matches
			// neither and falls to the month-day form.
			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String today = df.format(date);

			String todayPost = today.split(" ")[0].trim();

			// Calendar.add carries over month and year ends, so tomorrow is right on the last day
			// of a month.
			cal.add(Calendar.DATE, 1);
			date = cal.getTime();
			today = df.format(date);
			String tomorrowPost = today.split(" ")[0].trim();

			// Reset to red on every bind because a recycled row may still carry the green of a
			// game due today.
			holder.time.setTextColor(Color.rgb(162, 52, 55));

			if (gameTime.split(" ")[0].trim().equals(todayPost)) {
				holder.time.setText("今天" + "  " + hour + ":" + minute);
				holder.time.setTextColor(Color.rgb(128, 195, 121));
			} else if (gameTime.split(" ")[0].trim().equals(tomorrowPost)) {
				holder.time.setText("明天" + "  " + hour + ":" + minute);
			} else {
				holder.time.setText(month + "-" + day + "  " + hour + ":"
						+ minute);
			}

			holder.gameName.setText(gameName);
			// Type "0" has no name of its own and shows as 其它 (other).
			if (!gameType.equals("0")) {
				holder.gameType.setText(gameType);
			} else {
				holder.gameType.setText("其它");
			}
			holder.curStage.setText(curStage);

		} // end if(holder)

		return view;
	}
}

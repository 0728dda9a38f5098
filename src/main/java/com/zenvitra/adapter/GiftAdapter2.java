/*
 * Binds a list of GiftInfo records to gift rows, caching each row's views in a GiftViewHolder3
 * stored as the view's tag. Each claim button gets a GiftClickListener for its position, which
 * starts an ExchangeThread. That thread's result returns as a message to the GiftHandler this
 * adapter owns, which updates the record and refreshes the list. All of them index the same items
 * list by position, so a reply applies to whatever record sits at that position when it arrives.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GiftInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class GiftAdapter2 extends BaseAdapter {
	private DisplayImageOptions displayOptions;

	/**
	 * Keeps the caller's list itself rather than a copy, so record changes made by GiftHandler
	 * show after notifyDataSetChanged; RGB_565 decoding takes two bytes per pixel against four for
	 * ARGB_8888.
	 */
	public GiftAdapter2(Context c, List g) {
		this.context = c;
		this.items = g;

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

	/**
	 * Shared across calls but reassigned in each getView pass, so it only holds the holder of the
	 * row being bound.
	 */
	GiftViewHolder3 holder = null;
	Context context;
	List items;
	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that builds the
	 * adapter, so replies from ExchangeThread are handled on that thread.
	 */
	Handler handler = new GiftHandler(this);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An empty list gives getCount zero, so the list view does not normally ask for a row; a
		// direct call gets null.
		if(items.size() == 0)
		{
			return null;
		}

		if (convertView == null) {
			convertView = (LinearLayout) LinearLayout.inflate(context,
					R.layout.gamegiftlistitem, null);
			holder = new GiftViewHolder3();
			holder.icon = (ImageView) convertView.findViewById(R.id.gameIco);
			holder.firstImage = (ImageView) convertView.findViewById(R.id.firstImage);
			holder.headTime = (TextView) convertView.findViewById(R.id.headTime);
			holder.effectiveTime = (TextView) convertView
					.findViewById(R.id.effectiveTime);
			holder.giftName = (TextView) convertView.findViewById(R.id.giftName);
			holder.leftNum = (TextView) convertView.findViewById(R.id.leftNum);
			holder.haveGet = (TextView) convertView.findViewById(R.id.haveGet);
			holder.robNum = (TextView) convertView.findViewById(R.id.robNum);
			holder.robOver = (TextView) convertView.findViewById(R.id.robOver);
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder3) convertView.getTag();
		}

		// A recycled view without a tag gives a null holder and is returned as it was.
		if (holder != null) {
			String  id,time1,time2,gid,giftName,leftNum,allNum,states,icon,isFirst ;
			boolean  isGift;
			id = ((GiftInfo) items.get(position)).giftId; // id
			time1 = ((GiftInfo) items.get(position)).publishTime;
			time2 = ((GiftInfo) items.get(position)).startTime + " ~ " + ((GiftInfo) items.get(position)).endTime; // 时间
			gid = ((GiftInfo) items.get(position)).giftId;
			giftName = ((GiftInfo) items.get(position)).giftName; // 礼包名称
			leftNum = ((GiftInfo) items.get(position)).leftNum; // 剩余数量
			allNum = ((GiftInfo) items.get(position)).sum; // 总数量
			states = ((GiftInfo) items.get(position)).robState; // 领取状态
			icon = ((GiftInfo) items.get(position)).iconUrl;//游戏图标
			isFirst = ((GiftInfo) items.get(position)).gift;//是否首发
			isGift = ((GiftInfo) items.get(position)).isGift;
 
			// 相对地址补全为完整地址
			if (!icon.contains("http")) {
				icon = UrlConfig.siteUrl + icon;
			}

			ImageLoader.getInstance().displayImage(icon, holder.icon, displayOptions);
			// Codes "1", "2" and "3" all show the first-launch badge; any other code clears the
			// badge a recycled view had.
			if(isFirst.equals("1")){
				holder.firstImage.setBackgroundDrawable(
						context.getResources().getDrawable(R.drawable.firstlaunch));
			} else if(isFirst.equals("2")){
				holder.firstImage.setBackgroundDrawable(
						context.getResources().getDrawable(R.drawable.firstlaunch));
			} else if(isFirst.equals("3")){
				holder.firstImage.setBackgroundDrawable(
						context.getResources().getDrawable(R.drawable.firstlaunch));
			} else {
				holder.firstImage.setBackgroundDrawable(null);
			}
			// An end time of "1" marks a gift that never expires.
			if (((GiftInfo) items.get(position)).endTime.equals("1")) {
				time2 = "永久有效";
			}else{
				// Any other end time keeps the range built above, shown as 有效期：start ~ end.
				time2 = "有效期："+time2;
			}
			
			holder.effectiveTime.setText(time2);
			holder.giftName.setText(giftName);
			// A record with leftNum "5" and sum "20" shows 5/20.
			holder.leftNum.setText(leftNum + "/" + allNum);

			// Robbing state "0" shows the sold-out label, "1" the enabled claim button and "2" the
			// claimed label; any other value leaves the three views as the recycled row had them.
			if (states.equals("0")) {
				holder.robOver.setVisibility(View.VISIBLE);
				holder.haveGet.setVisibility(View.GONE);
				holder.robNum.setVisibility(View.GONE);
			}else if (states.equals("1")) {
				holder.robOver.setVisibility(View.GONE);
				holder.haveGet.setVisibility(View.GONE);
				holder.robNum.setVisibility(View.VISIBLE);
				// Rebinding re-enables a button that GiftClickListener disabled on an earlier tap.
				holder.robNum.setEnabled(true);
			}else if (states.equals("2")) {
				holder.robOver.setVisibility(View.GONE);
				holder.haveGet.setVisibility(View.VISIBLE);
				holder.robNum.setVisibility(View.GONE);
			}

			// A fresh listener on each bind makes a recycled button claim the gift at the position
			// it now shows, not its previous one.
			holder.robNum.setOnClickListener(new GiftClickListener(this, position));

		}

		return convertView;
	}
}

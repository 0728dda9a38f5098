/*
 * Shows gift packs in a list and lets the user claim one. getView builds each row from a GiftInfo
 * in items and stores a GiftViewHolder2 as the row's tag. A click on the claim button sends the
 * request on a new thread. GrabResultHandler then finds the row on screen through listView and
 * switches it to claimed. setListView must have been called before a reply arrives.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GiftInfo;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 礼包列表适配器
 */
public final class GiftListAdapter extends BaseAdapter {

	Context context;
	/**
	 * This is a raw list whose elements are cast to GiftInfo at each use, and getCount follows its
	 * size.
	 */
	ArrayList items;
	private DisplayImageOptions displayOptions;

	ListView listView;

	public void setListView(final ListView listView) {
		this.listView = listView;
	}

	public GiftListAdapter(final Context c, final ArrayList items) {
		this.context = c;
		this.items = items;
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultico).showImageForEmptyUri(R.drawable.defaultico).showImageOnFail(R.drawable.defaultico)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Rows are never looked up by item, so getItem gives null and getItemId gives 0 for every
	 * position.
	 */
	public Object getItem(final int position) {
		return null;
	}

	public long getItemId(final int position) {
		return 0;
	}

	/**
	 * A fresh row is inflated on every call and convertView is not reused. Each row therefore has
	 * its own holder, which GrabResultHandler later reads back from the row's tag.
	 */
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		if (items.size() == 0) {
			return null;
		}

		GiftViewHolder2 holder;
		View view = LinearLayout.inflate(context, R.layout.giftlistitem, null);

		holder = new GiftViewHolder2();

		holder.gameIcon = (ImageView) view.findViewById(R.id.gameIco);
		holder.firstImage = (ImageView) view.findViewById(R.id.firstImage);
		holder.headTime = (TextView) view.findViewById(R.id.headTime);

		holder.gameName = (TextView) view.findViewById(R.id.gameName);
		holder.giftName = (TextView) view.findViewById(R.id.giftName);
		holder.leftNum = (TextView) view.findViewById(R.id.leftNum);
		holder.haveGet = (TextView) view.findViewById(R.id.haveGet);

		holder.robNum = (TextView) view.findViewById(R.id.robNum);
		holder.robOver = (TextView) view.findViewById(R.id.robOver);

		holder.appType = (ImageView) view.findViewById(R.id.appType);

		view.setTag(holder);

		String strGameIcon = ((GiftInfo) this.items.get(position)).iconUrl;
		String strGameName = ((GiftInfo) this.items.get(position)).gameName;
		String strStartTime = ((GiftInfo) this.items.get(position)).startTime;
		String strGiftId = ((GiftInfo) this.items.get(position)).giftId;
		String strGiftName = ((GiftInfo) this.items.get(position)).giftName;
		String strLeftNum = ((GiftInfo) this.items.get(position)).leftNum;
		String strTotalNum = ((GiftInfo) this.items.get(position)).sum;
		String strRobState = ((GiftInfo) this.items.get(position)).robState;
		String strFirstFlag = ((GiftInfo) this.items.get(position)).firstFlag;
		boolean isAndroid = ((GiftInfo) this.items.get(position)).isAndroid;

		// web服务器地址...
		String gameIcoUrl = "";
		// Icon paths that already contain "http" are used as is; others get the web server prefix.
		if (((GiftInfo) this.items.get(position)).iconUrl.contains("http")) {
			gameIcoUrl = ((GiftInfo) this.items.get(position)).iconUrl;
		} else {
			gameIcoUrl = UrlConfig.webServerUrl + ((GiftInfo) this.items.get(position)).iconUrl;
		}
		// 显示游戏图标
		ImageLoader.getInstance().displayImage(gameIcoUrl, holder.gameIcon, this.displayOptions);

		// 处理礼包首发标识图片
		if (strFirstFlag.equals("1")) {
			holder.firstImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.firstlaunch));
		} else {
			// 设置成none
			holder.firstImage.setBackgroundDrawable(null);
		}

		// 处理是否安卓
		if (((GiftInfo) this.items.get(position)).appType.equals("0")) {
			holder.appType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.androidico));
		} else if (((GiftInfo) this.items.get(position)).appType.equals("1")) {
			holder.appType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.iphoneico));
		}

		String strTime = "";
		String strY = "";
		String strM = "";
		String strD = "";

		// startTime must hold a date and a time separated by a space, with the date split by
		// dashes into year, month and day. A missing part throws ArrayIndexOutOfBoundsException
		// here or on the next lines, and only the date part is shown.
		strY = strStartTime.split(" ")[0].split("-")[0];
		strM = strStartTime.split(" ")[0].split("-")[1];
		strD = strStartTime.split(" ")[0].split("-")[2];

		strStartTime.split(" ")[1].split(":");
		strStartTime.split(" ")[1].split(":");

		strTime = strY + "-" + strM + "-" + strD;

		// 给各个控件赋值...
		holder.headTime.setText(strTime);
		holder.gameName.setText(strGameName);
		holder.giftName.setText(strGiftName);
		holder.leftNum.setText(strLeftNum + "/" + strTotalNum);
		// 剩余/总数

		// 其中0代表被抢完，1代表未领取，2代表已领取
		if (strRobState.equals("0")) {
			holder.robOver.setVisibility(View.VISIBLE);
			holder.haveGet.setVisibility(View.GONE);
			holder.robNum.setVisibility(View.GONE);

		} else if (strRobState.equals("1")) {
			holder.robOver.setVisibility(View.GONE);
			holder.haveGet.setVisibility(View.GONE);
			holder.robNum.setVisibility(View.VISIBLE);

		} else if (strRobState.equals("2")) {
			holder.robOver.setVisibility(View.GONE);
			holder.haveGet.setVisibility(View.VISIBLE);
			holder.robNum.setVisibility(View.GONE);

		}

		// Each row gets its own listener bound to its position, and that index is used to find
		// both the GiftInfo and the row.
		holder.robNum.setOnClickListener(new GrabClickListener(position));

		return view;
	}

	// 处理抢号点击...
	Handler handler = new GrabResultHandler();

	/**
	 * 用户点击抢号事件监听器
	 */
	final class GrabClickListener implements View.OnClickListener {

		private final int position;

		GrabClickListener(final int position) {
			this.position = position;
		}

		/**
		 * The claim request runs on its own thread; the Handler gets the reply on the looper of
		 * the thread that built the adapter.
		 */
		public void onClick(final View v) {
			new Thread() {
				public void run() {
					// The URL combines the device id with the gift id at the clicked position. The
					// reply string goes back unparsed in obj, with the position in arg1.
					String urlGrab = UrlConfig.getGiftUrl + UrlConfig.deviceId + "&gid=" + ((GiftInfo) items.get(position)).giftId;
					System.out.println("getnum url:" + urlGrab);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					msg.obj = Tool.streamToString(Tool.openGetStream(urlGrab));
					handler.sendMessage(msg);
				}
			}.start();
			// This log runs right after the thread starts, not after the reply.
			Logger.log("zppp,,,...x..3.." + position);

		}
	}

	/**
	 * 抢号结果处理器
	 */
	final class GrabResultHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {

			super.handleMessage(msg);
			try {

				switch (msg.what) {
				case 1:
					// 服务器领取接口的回复，注意判断是否领取成功。。。如果领取成功，则设置“已抢”标识
					int change = msg.arg1;

					// Maps the adapter position to a child index of the list: position 12 with the
					// first visible row at 10 gives child 2. A negative index or a missing child
					// means the row is off screen, and the reply is dropped.
					int visiblePosition = change - listView.getFirstVisiblePosition();

					if (0 > visiblePosition) {
						break;
					}

					View vv = listView.getChildAt(visiblePosition);

					GiftViewHolder2 holder = null;

					if (vv != null) {
						holder = (GiftViewHolder2) vv.getTag();
					} else {
						Logger.log("zppppp....qianghao4...");
						break;
					}

					String grabTag = (String) msg.obj;

					// Only the reply "1" counts as success. It shows the claimed label and sets
					// robState to "2", so the next getView draws the row as claimed.
					if (grabTag.equals("1")) {
						holder.robOver.setVisibility(View.GONE);
						holder.haveGet.setVisibility(View.VISIBLE);
						holder.robNum.setVisibility(View.GONE);
						Toast.makeText(context, "领取成功!", Toast.LENGTH_LONG).show();
						// 设置为已经领取了
						((GiftInfo) items.get(change)).robState = "2";

					} else {
						// 提示领取失败
						Toast.makeText(context, "领取失败", Toast.LENGTH_LONG).show();
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}

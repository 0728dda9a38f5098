/*
 * Binds a list of AcItem records to rows inflated from huangacitem, one row per item, and reuses
 * recycled rows through an ActivityViewHolder kept in the view tag. getView reads each item's
 * state, content, prize amount, start and end times and its first flag, turns the two times into a
 * short range, and picks the row and label backgrounds from the state text. Items are read
 * straight from the list by position, so getItem and getItemId carry no data.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.huang.model.AcItem;

import java.util.ArrayList;

public final class ActivityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public ActivityAdapter(Context context, ArrayList list) {
		this.context = context;
		this.items = list;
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

	// 绘制每一个view
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ActivityViewHolder holder;

		// An empty list yields null instead of a row.
		if (items.size() == 0)
			return null;

		// A new row looks up its child views once and keeps them in the holder, so recycled rows
		// skip the findViewById calls.
		if (convertView == null) {
			view = (LinearLayout) LinearLayout.inflate(context,
					R.layout.huangacitem, null);
			holder = new ActivityViewHolder();
			holder.headText = (TextView) view.findViewById(R.id.headText);
			holder.acContent = (TextView) view
					.findViewById(R.id.acContent);
			holder.money = (TextView) view.findViewById(R.id.money);
			holder.acTime = (TextView) view.findViewById(R.id.acTime);
			holder.activityContent = (RelativeLayout) view
					.findViewById(R.id.activityContent);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ActivityViewHolder) view.getTag();
		}

		if (holder != null) {
			String headText = ((AcItem) items.get(position)).state;
			String acContent = ((AcItem) items.get(position)).content;
			String money = ((AcItem) items.get(position)).money;
			String startTime = ((AcItem) items.get(position)).beginTime;
			String endTime = ((AcItem) items.get(position)).endTime;
			String isIcon = ((AcItem) items.get(position)).first;

			// Both times must be a date and a time separated by a space, with dashes in the date
			// and colons in the time; for a time part "09:05:00", shour is "09" and smin is "05".
			// The end time's date part is dropped, and a value with fewer parts throws
			// ArrayIndexOutOfBoundsException.
			String month = startTime.split(" ")[0].split("-")[1];
			String day = startTime.split(" ")[0].split("-")[2];
			String shour = startTime.split(" ")[1].split(":")[0];
			String smin = startTime.split(" ")[1].split(":")[1];
			String ehour = endTime.split(" ")[1].split(":")[0];
			String emin = endTime.split(" ")[1].split(":")[1];

			holder.headText.setText(headText);
			holder.acContent.setText(acContent);
			holder.money.setText("奖金：" + ((AcItem) items.get(position)).money);
			holder.acTime.setText("活动时间：" + month + "-" + day + "  " + shour
					+ ":" + smin + "  至  " + ehour + ":" + emin);
			// States are matched by exact text: "ended" greys the row, while "about to start" and
			// "in progress" use the normal row drawable with label drawables textbg1 and textbg3.
			// Any other state changes nothing, so a recycled row keeps its old backgrounds, and
			// the ended branch leaves the label background as it was.
			if (headText.equals("已经结束")) {
				holder.activityContent.setBackgroundColor(Color.rgb(229, 229,
						229));
			} else if (headText.equals("即将开始")) {
				holder.activityContent
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.itembg_normal));
				holder.headText.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.textbg1));
			} else if (headText.equals("正在进行")) {
				holder.activityContent
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.itembg_normal));
				holder.headText.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.textbg3));
			}
			// A first value of "1" shows the state label and "0" hides it; any other value keeps
			// the visibility the recycled row had.
			if (isIcon.equals("1")) {
				holder.headText.setVisibility(TextView.VISIBLE);
			} else if (isIcon.equals("0")) {
				holder.headText.setVisibility(TextView.GONE);
			}
		}

		return view;
	}
}

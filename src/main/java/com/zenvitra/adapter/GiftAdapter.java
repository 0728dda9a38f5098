/*
 * Lists gift codes as rows from mygiftitem, where each list element is a Map holding "gameName"
 * and "code" text. Rows are recycled through a GiftViewHolder in the view tag. Each bind attaches
 * a fresh GiftCopyClickListener for that position to the copy view, replacing the listener left
 * from the row's previous use.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.app.R;

import java.util.ArrayList;
import java.util.Map;

public final class GiftAdapter extends BaseAdapter {
	/**
	 * Package-visible so GiftCopyClickListener can read the code at click time.
	 */
	ArrayList items;
	Context context;

	public GiftAdapter(Context context, ArrayList list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		GiftViewHolder holder;

		// An empty list yields null instead of a row.
		if (items.size() == 0) {
			return null;
		}

		if (convertView == null) {
			view = (LinearLayout) LinearLayout.inflate(context,
					R.layout.mygiftitem, null);
			holder = new GiftViewHolder();
			holder.gameName = (TextView) view
					.findViewById(R.id.gameName);
			holder.code = (TextView) view.findViewById(R.id.code);
			holder.copy = (TextView) view.findViewById(R.id.copy);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GiftViewHolder) view.getTag();
		}

		if (holder != null) {
			holder.gameName.setText((CharSequence) ((Map) items.get(position))
					.get("gameName"));
			holder.code.setText((CharSequence) ((Map) items.get(position))
					.get("code"));
			holder.copy.setOnClickListener(new GiftCopyClickListener(this,position));
		}
		return view;
	}
}

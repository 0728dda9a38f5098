/*
 * Shows a list of contacts, each stored as a Map with "name" and "number" string entries, and
 * recycles rows through a ContactViewHolder kept in the view tag.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvitra.app.R;

import java.util.ArrayList;
import java.util.Map;

public final class ContactsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	/**
	 * The list is kept by reference, so later changes by the caller appear once
	 * notifyDataSetChanged is called.
	 */
	public ContactsAdapter(Context context,ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ContactViewHolder holder; 
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.contacts_item, null);
			holder = new ContactViewHolder();   
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.numberView = (TextView) view.findViewById(R.id.number);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ContactViewHolder) view.getTag();
		}
		// A missing key gives null, which setText shows as empty text.
		Map map = (Map) items.get(position);
		holder.nameView.setText((String)map.get("name"));
		holder.numberView.setText((String)map.get("number"));
		return view;
	}

}

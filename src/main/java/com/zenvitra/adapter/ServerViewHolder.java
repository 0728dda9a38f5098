package com.zenvitra.adapter;

import android.widget.TextView;

/**
 * Keeps a server row's three TextViews for ServerListAdapter's recycled rows.
 */
final class ServerViewHolder
{
	 TextView serverNameView;
	 TextView serverStateView;
	 TextView openTimeView;
}

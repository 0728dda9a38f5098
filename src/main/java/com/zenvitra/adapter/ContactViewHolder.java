/*
 * Holds the name and number views of one contact row.
 */
package com.zenvitra.adapter;

import android.widget.TextView;

final class ContactViewHolder{
	TextView nameView;
	TextView numberView;
}

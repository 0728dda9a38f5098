/*
 * Opens ImageDialog for a tapped photo and passes its resolved URL, its position, the adapter's
 * title and the whole PhotoList as extras. This lets the dialog show the tapped image and the
 * other photos of the same wall.
 */
package com.zenvitra.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvitra.huang.ImageDialog;

final class PhotoImageClickListener implements View.OnClickListener
{
	final PhotoWallAdapter adapter;
	private final String image_url;
	private final int pos;
	PhotoImageClickListener(PhotoWallAdapter adapter,String url,int pos)
	{
		this.adapter = adapter;
		this.image_url = url;
		this.pos = pos;
	}
	@Override
	public void onClick(View v)
	{
		   Intent intent = new Intent();
		   intent.putExtra("imageurl", image_url);
		   intent.putExtra("pos", this.pos);
		   intent.putExtra("title", adapter.title);
		   intent.putExtra("imagelist", adapter.photoData);
		   intent.setClass(adapter.context, ImageDialog.class);
		   adapter.context.startActivity(intent);
	}
}

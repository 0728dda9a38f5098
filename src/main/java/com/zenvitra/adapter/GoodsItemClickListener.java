/*
 * Opens GoodsExchangeActivity for a tapped grid cell and passes the goods' goodsId as the
 * "goodsId" extra. The list element is looked up when the tap happens, using the position the
 * adapter captured when it bound the cell.
 */
package com.zenvitra.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvitra.huang.GoodsExchangeActivity;
import com.zenvitra.huang.model.GoodsInfo;

final class GoodsItemClickListener implements View.OnClickListener
{
	final GoodsGridAdapter adapter;
	private final int pos;
	GoodsItemClickListener(GoodsGridAdapter adapter,int pos)
	{
		this.adapter = adapter;
		this.pos = pos;
	}
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.putExtra("goodsId", ((GoodsInfo)adapter.goodsList.get(this.pos)).goodsId);
		intent.setClass(adapter.context, GoodsExchangeActivity.class);
		adapter.context.startActivity(intent);
	}
}

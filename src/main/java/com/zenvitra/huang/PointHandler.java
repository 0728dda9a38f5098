/*
 * Applies goods-list results from PointFetchRunnable on the UI thread. A refresh (what 1) replaces
 * goodsList, an appended page (what 2) extends it, and what 3 reports no network. pageNumber
 * tracks how many goods are held, and lastPage stops PointLoadRunnable from requesting more.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class PointHandler extends Handler{
	
	final PointGoods pointGoods;
	
	PointHandler(PointGoods pointGoods) {
		this.pointGoods = pointGoods;
	}
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The title bar is hidden for every message, including the no-network one.
		pointGoods.titleBar.setVisibility(View.GONE);
		switch(msg.what) {
		case 1:
			try {
				if(msg.obj!=null) {
					pointGoods.goodsList.clear();
					ArrayList itemsTemp = (ArrayList)msg.obj;
					pointGoods.goodsList.addAll(itemsTemp);
					pointGoods.goodsAdapter.notifyDataSetChanged();
					// After a refresh pageNumber equals the list size; e.g. 6 items gives 6, which
					// PointLoadRunnable divides by 6 to request page 1 next.
					pointGoods.pageNumber = pointGoods.goodsList.size();
					pointGoods.lastPage = false;
				} else
					Toast.makeText(pointGoods, "网络数据获取失败", Toast.LENGTH_SHORT).show();
			} catch (Exception e){
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				if(msg.obj!=null) {
					ArrayList itemsTemp = (ArrayList)msg.obj;
					pointGoods.goodsList.addAll(itemsTemp);
					pointGoods.goodsAdapter.notifyDataSetChanged();
					pointGoods.pageNumber = pointGoods.pageNumber + itemsTemp.size();
					// A page of fewer than 6 items is treated as the end; e.g. 4 items sets
					// lastPage, while exactly 6 leaves it false.
					if(itemsTemp.size()<6)
						pointGoods.lastPage = true;
					System.out.println(pointGoods.pageNumber);
				} else
					Toast.makeText(pointGoods, "网络数据获取失败", Toast.LENGTH_SHORT).show();
			} catch (Exception e){
				e.printStackTrace();
			}
			break;
		case 3:
			Toast.makeText(pointGoods, "网络未连接", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}

/*
 * Single click handler for HuangAcFragment's buttons. It switches on the clicked view's id and
 * opens search, the shake screen, a goods exchange page, the points goods list or the fee exchange
 * screen.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;

final class HuangAcFragmentClickListener implements android.view.View.OnClickListener {

	final HuangAcFragment fragment;
	
	HuangAcFragmentClickListener(HuangAcFragment huangAcFragment) {
		fragment = huangAcFragment;
	}

	public final void onClick(View view) {
		// Only the moreGift branch uses this default intent, through setClass; the other branches
		// replace it.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.search:
			intent = new Intent(fragment.activity, SearchActivity.class);
			fragment.startActivity(intent);
			break;
		case R.id.iv_shake:
			intent = new Intent(fragment.activity, TheActivity.class);
			fragment.startActivity(intent);
			break;
		case R.id.gift1:
			// A gift slot with no goods id, whether null or empty, ignores the click instead of
			// opening an exchange page.
			if (fragment.goodsId1 != null&&!fragment.goodsId1.equals("")) {
				intent = new Intent(fragment.activity,
						GoodsExchangeActivity.class);
				intent.putExtra("goodsId", fragment.goodsId1);
				fragment.startActivity(intent);
			}
			break;
		case R.id.gift2:
			if (fragment.goodsId2 != null&&!fragment.goodsId2.equals("")) {
				intent = new Intent(fragment.activity,
						GoodsExchangeActivity.class);
				intent.putExtra("goodsId", fragment.goodsId2);
				fragment.startActivity(intent);
			}
			break;
		case R.id.moreGift:
			intent.setClass(fragment.activity, PointGoods.class);
			fragment.startActivity(intent);
			break;
		case R.id.exchangeFee:
			intent = new Intent(fragment.activity, ExchangeActivity.class);
			// Passes null as the fee when the user info has not been loaded.
			intent.putExtra(
					"fee",
					UrlConfig.userInfo != null ? UrlConfig.userInfo.fee
							: null);
			fragment.startActivity(intent);
			break;
		default:
			break;
		}

	}

}

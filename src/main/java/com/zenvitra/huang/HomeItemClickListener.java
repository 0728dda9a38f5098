package com.zenvitra.huang;

import android.view.View;
import android.widget.AdapterView;

import com.zenvitra.huang.model.GiftInfo;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {
	final HomePageFragment fragment;

	HomeItemClickListener(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The position is also kept in clickedPosition; an index outside giftbagList
			// throws, and is only printed.
			fragment.clickedPosition = position;
			String packId = ((GiftInfo) fragment.giftbagList.get(fragment.clickedPosition)).giftId;
			HomePageFragment.runRequest(fragment, packId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.util.Tool;

/**
 * Second-tab counterpart of SignInHandler: 5 ends the refresh and reloads when online, 6 only ends
 * it, and 1 advances the second gallery.
 */
final class ListRefreshHandler extends Handler {
	final HomePageFragment fragment;

	ListRefreshHandler(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 5:
				fragment.finishSecondRefresh();
				if (Tool.isNetworkConnected(fragment.activity)) {
					fragment.loadSecondNews();
				}
				break;
			case 6:
				fragment.finishSecondRefresh();
				break;
			case 1:
				fragment.updateSecondGallery();
				fragment.secondPosition++;
				fragment.secondGallery.setSelection(fragment.secondPosition);
				break;
			}
		} catch (Exception e) {
		}
	}
}

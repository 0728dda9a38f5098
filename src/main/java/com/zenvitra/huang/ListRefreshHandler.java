/*
 * Drives the second ad gallery on the main thread. Message 5 binds it and, when the network is up,
 * reloads its ads; 6 only binds it; 1 slides it, advances secondPosition and selects that
 * position.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.util.Tool;

final class ListRefreshHandler extends Handler {
	final HomePageFragment fragment;

	ListRefreshHandler(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// Other message codes are ignored.
			switch (msg.what) {
			case 5:
				HomePageFragment.bindSecondGallery(fragment);
				if (Tool.isNetworkConnected(fragment.activity)) {
					HomePageFragment.reloadSecondAd(fragment);
				}
				break;
			case 6:
				HomePageFragment.bindSecondGallery(fragment);
				break;
			case 1:
				HomePageFragment.slideSecondGallery(fragment);
				fragment.secondPosition++;
				fragment.secondGallery.setSelection(fragment.secondPosition);
				break;
			}
		} catch (Exception e) {
		}
	}
}

/*
 * Dispatches taps on the add-friends screen by view id. Back closes the activity, search opens
 * SearchActivity, and the five choose buttons call chooseFriend with a zero-based slot, so
 * chooseFriend1 passes 0 and chooseFriend5 passes 4.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.app.R;

final class AddFriendsClickListener implements View.OnClickListener {
	final AddFriendsActivity activity;

	AddFriendsClickListener(AddFriendsActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the one-argument form.
	 */
	AddFriendsClickListener(AddFriendsActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			activity.finish();
			break;
		case R.id.search:
			activity.startActivity(new Intent(activity, SearchActivity.class));
			break;
		case R.id.chooseFriend1:
			activity.chooseFriend(0);
			break;
		case R.id.chooseFriend2:
			activity.chooseFriend(1);
			break;
		case R.id.chooseFriend3:
			activity.chooseFriend(2);
			break;
		case R.id.chooseFriend4:
			activity.chooseFriend(3);
			break;
		case R.id.chooseFriend5:
			activity.chooseFriend(4);
			break;
		}
	}
}

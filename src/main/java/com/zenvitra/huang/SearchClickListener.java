/*
 * Opens SearchActivity on click through an explicit intent, which is stored in fragment.intent
 * before it is started.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final HomePageFragment fragment;

    SearchClickListener(HomePageFragment homePageFragment) {
        fragment = homePageFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.intent = new Intent();
        fragment.intent.setClass(fragment.activity, SearchActivity.class);
        fragment.startActivity(fragment.intent);
    }
}

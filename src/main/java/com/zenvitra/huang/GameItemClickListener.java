/*
 * Opens GameDetail for the tapped entry of fragment.firstAdData, passing its id, title and icon
 * URL as extras. The intent is kept in fragment.intent before it is started.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvitra.huang.model.AdItem;

final class GameItemClickListener implements AdapterView.OnItemClickListener {
    final HomePageFragment fragment;

    GameItemClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        fragment.intent = new Intent(fragment.activity, GameDetail.class);
        // The position is reduced modulo the item count, so with 3 items position 7 opens item 1.
        fragment.intent.putExtra("gameId", ((AdItem) fragment.firstAdData.getItems().get(i % fragment.firstAdData
                .getItems().size())).id);
        fragment.intent.putExtra("gameName", ((AdItem) fragment.firstAdData.getItems().get(i % fragment.firstAdData
                .getItems().size())).title);
        fragment.intent.putExtra("icoUrl", ((AdItem) fragment.firstAdData.getItems().get(i % fragment.firstAdData
                .getItems().size())).iconUrl);
        fragment.startActivity(fragment.intent);
    }
}

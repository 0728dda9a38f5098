/*
 * Handles taps on the fragment's search result list by opening GameDetail for the tapped game,
 * with its id, name and icon URL as extras. Taps on searchFooterView are ignored.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvitra.huang.model.GameItem;

final class GameFragmentItemClickListener
        implements
            AdapterView.OnItemClickListener {
    final GameFragment fragment;

    GameFragmentItemClickListener(GameFragment gameFragment) {
        fragment = gameFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent,
            View view, int position, long id) {
        if (view != fragment.searchFooterView) {
            // The list position is one ahead of the searchItems index, so position 3 reads item 2.
            // Position 0 is clamped to item 0 instead of giving -1.
            int i = position - 1;
            if (i < 0)
                i = 0;
            String gameId = ((GameItem) fragment.searchItems
                    .get(i)).gameId;
            String gameName = ((GameItem) fragment.searchItems
                    .get(i)).gameName;
            String description = ((GameItem) fragment.searchItems
                    .get(i)).description;
            String iconUrl = ((GameItem) fragment.searchItems
                    .get(i)).iconUrl;
            // The new Intent replaces whatever the fragment's shared intent field held before it
            // is started.
            fragment.intent = new Intent();
            fragment.intent.putExtra("gameId", gameId);
            fragment.intent.putExtra("gameName", gameName);
            fragment.intent.putExtra("icoUrl", iconUrl);
            fragment.intent.setClass(fragment.activity,
                    GameDetail.class);
            fragment.startActivity(fragment.intent);
        }
    }
}

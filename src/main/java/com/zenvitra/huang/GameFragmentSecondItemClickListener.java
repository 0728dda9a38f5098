/*
 * Opens GameDetail for a tapped row of the fragment's third list, with the game's id, name and
 * icon URL as extras. Taps on that list's footer view are ignored.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvitra.huang.model.GameItem;

final class GameFragmentSecondItemClickListener
        implements
            AdapterView.OnItemClickListener {
    final GameFragment fragment;

    GameFragmentSecondItemClickListener(GameFragment gameFragment) {
        fragment = gameFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent,
            View view, int position, long id) {
        if (view != fragment.thirdFooterView) {
            // The thirdItems index is the list position minus one, clamped at 0, so position 4
            // opens item 3 and position 0 opens item 0.
            int i = position - 1;
            if (i < 0)
                i = 0;
            String gameId = ((GameItem) fragment.thirdItems.get(i)).gameId;
            String gameName = ((GameItem) fragment.thirdItems.get(i)).gameName;
            String description = ((GameItem) fragment.thirdItems.get(i)).description;
            String iconUrl = ((GameItem) fragment.thirdItems.get(i)).iconUrl;
            // The new Intent overwrites the fragment's shared intent field before it is started.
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

/*
 * Item click handler for the first GameFragment list that opens GameDetail for the tapped game,
 * passing its id, name and icon URL from firstItems as intent extras.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GameListItemClickListener implements AdapterView.OnItemClickListener {
    final GameFragment gameFragment;

    GameListItemClickListener(GameFragment fragment) {
        super();
        this.gameFragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Clicks on the footer view are ignored.
        if (view != this.gameFragment.firstFooterView) {
            // List positions run one ahead of firstItems indexes, so position 3 opens item 2, and
            // positions 0 and 1 both open item 0.
            index = index - 1 >= 0 ? index - 1 : 0;
            String gameId = this.gameFragment.firstItems.get(index).gameId;
            String gameNmae = this.gameFragment.firstItems.get(index).gameName;
            String version = this.gameFragment.firstItems.get(index).version;
            String ico = this.gameFragment.firstItems.get(index).iconUrl;
            // The fragment's intent field is replaced on every click, so no extras carry over from
            // an earlier tap.
            this.gameFragment.intent = new Intent();
            this.gameFragment.intent.putExtra("gameId", gameId);
            this.gameFragment.intent.putExtra("gameName", gameNmae);
            this.gameFragment.intent.putExtra("icoUrl", ico);
            this.gameFragment.intent.setClass(this.gameFragment.activity, GameDetail.class);
            this.gameFragment.startActivity(this.gameFragment.intent);
        }
    }
}

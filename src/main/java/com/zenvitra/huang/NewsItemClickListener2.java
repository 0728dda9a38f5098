/*
 * Opens NewsActivity for the tapped entry of fragment.secondAdData, passing its id and title plus
 * a flag of "1". The intent is stored in fragment.intent, replacing any earlier one.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvitra.huang.model.AdItem;

final class NewsItemClickListener2 implements AdapterView.OnItemClickListener {
    final HomePageFragment fragment;

    NewsItemClickListener2(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        fragment.intent = new Intent(fragment.activity, NewsActivity.class);
        // The position is taken modulo the item count, so with 4 items position 9 opens item 1.
        fragment.intent.putExtra("news_id", ((AdItem) fragment.secondAdData.getItems().get(i % fragment.secondAdData
                .getItems().size())).id);
        fragment.intent.putExtra("title", ((AdItem) fragment.secondAdData.getItems().get(i % fragment.secondAdData
                .getItems().size())).title);
        fragment.intent.putExtra("flag", "1");
        fragment.startActivity(fragment.intent);
    }
}

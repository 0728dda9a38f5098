/*
 * Item-click listener for TempActivity's list. It compares the clicked view with the footer view
 * and does nothing in either case.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.AdapterView;

final class TempItemClickListener implements AdapterView.OnItemClickListener {
    
    final TempActivity activity;
    
    TempItemClickListener(TempActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (v == this.activity.footerView) {
        }
    }
}

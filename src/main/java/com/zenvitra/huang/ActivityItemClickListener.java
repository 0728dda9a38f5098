/*
 * Handles taps on ShakeAcActivity's activity list. A tap on an item whose state is "正在进行" (in
 * progress) opens TheActivity with that item's fields. Any other state only shows a toast.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenvitra.huang.model.AcItem;

final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    
    final ShakeAcActivity activity;
    
    ActivityItemClickListener(ShakeAcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Taps on the footer row are ignored, so the index shift below is never applied to it.
        if (v != this.activity.footerView) {
            // List positions run two ahead of items, so position 2 reads items index 0. Position 0
            // or 1 would give a negative index and get would throw.
            int p = position - 2;
            if (((AcItem)this.activity.items.get(p)).state.equals("正在进行")) {
                this.activity.intent = new Intent();
                try {
                    // The item's id, atTime, beginTime, endTime and state are passed under the
                    // keys id, at, bt, et and state. Any exception while building or starting the
                    // intent is printed and the tap is dropped.
                    this.activity.intent.putExtra("id", ((AcItem)this.activity.items.get(p)).id);
                    this.activity.intent.putExtra("at", ((AcItem)this.activity.items.get(p)).atTime);
                    this.activity.intent.putExtra("bt", ((AcItem)this.activity.items.get(p)).beginTime);
                    this.activity.intent.putExtra("et", ((AcItem)this.activity.items.get(p)).endTime);
                    this.activity.intent.putExtra("state", ((AcItem)this.activity.items.get(p)).state);
                    this.activity.intent.setClass(this.activity, TheActivity.class);
                    this.activity.startActivity(this.activity.intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (((AcItem)this.activity.items.get(p)).state.equals("即将开始")) {
                Toast.makeText(this.activity, "活动尚未开始，请到时参加", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, "活动已经结束", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

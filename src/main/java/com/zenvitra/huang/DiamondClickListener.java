/*
 * Gives fragment.scoreIcon press feedback and shows a short toast on release. Pressing swaps in
 * the pressed diamond image, while lifting the finger restores the normal image and then shows the
 * message.
 */
package com.zenvitra.huang;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.app.R;

final class DiamondClickListener implements View.OnTouchListener {
    final HuangAcFragment fragment;

    DiamondClickListener(HuangAcFragment huangAcFragment) {
        this.fragment = huangAcFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.scoreIcon.setBackgroundResource(R.drawable.diamond_pressed);
                break;
            case MotionEvent.ACTION_UP:
                fragment.scoreIcon.setBackgroundResource(R.drawable.diamond_nor);
                Toast.makeText(fragment.activity, "功能即将开放", Toast.LENGTH_SHORT).show();
                break;
            // ACTION_CANCEL only resets the image.
            case MotionEvent.ACTION_CANCEL:
                fragment.scoreIcon.setBackgroundResource(R.drawable.diamond_nor);
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the UP or CANCEL that
        // follows a DOWN and its own click handling never runs.
        return true;
    }
}

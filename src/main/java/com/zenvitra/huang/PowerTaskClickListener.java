/*
 * Gives fragment.powerIcon press feedback and opens PowerTaskActivity when the touch is released.
 * A down event shows the pressed image, and an up event restores the normal image and then starts
 * the activity.
 */
package com.zenvitra.huang;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zenvitra.app.R;

final class PowerTaskClickListener implements View.OnTouchListener {
    final HuangAcFragment fragment;

    PowerTaskClickListener(HuangAcFragment huangAcFragment) {
        this.fragment = huangAcFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.powerIcon.setBackgroundResource(R.drawable.power_pressed);
                break;
            case MotionEvent.ACTION_UP:
                fragment.powerIcon.setBackgroundResource(R.drawable.power_nor);
                fragment.startActivity(new Intent(fragment.activity, PowerTaskActivity.class));
                break;
            // Only the image resets and nothing opens.
            case MotionEvent.ACTION_CANCEL:
                fragment.powerIcon.setBackgroundResource(R.drawable.power_nor);
                break;
        }
        // Returning true consumes every event, which keeps the UP or CANCEL arriving after a DOWN
        // and stops the view's own click handling.
        return true;
    }
}

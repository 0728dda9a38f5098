package com.zenvitra.huang;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zenvitra.app.R;

/**
 * Touch handler for the power icon: pressed image on down, and on up the image resets and
 * PowerTaskActivity opens.
 */
final class PowerTaskClickListener implements View.OnTouchListener {
    final HuangAcFragment fragment;

    PowerTaskClickListener(HuangAcFragment huangAcFragment) {
        this.fragment = huangAcFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                fragment.powerIcon.setBackgroundResource(R.drawable.power_pressed);
                break;
            case 1:
                fragment.powerIcon.setBackgroundResource(R.drawable.power_nor);
                fragment.startActivity(new Intent(fragment.activity, PowerTaskActivity.class));
                break;
            // Action 3 is ACTION_CANCEL. Only the image resets and nothing opens.
            case 3:
                fragment.powerIcon.setBackgroundResource(R.drawable.power_nor);
                break;
        }
        // Consumes all events, so no click listener on this view is called.
        return true;
    }
}

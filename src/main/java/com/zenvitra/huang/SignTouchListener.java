/*
 * Drives the sign-in button: it gives press feedback, turns away a repeat sign-in and starts
 * SignRequestTask on a new thread. On release, a signStatus of "1" keeps the pressed background
 * and shows an already-signed toast. Otherwise the button returns to normal, firstProgress appears
 * and signLayout is disabled before the thread starts. The server reply later reaches newsHandler
 * as what 2.
 */
package com.zenvitra.huang;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;

final class SignTouchListener implements View.OnTouchListener {
    final HomePageFragment fragment;

    SignTouchListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.signStateText.setBackgroundResource(R.drawable.home_sign_pressed);
                break;
            // When userInfo exists, its sign state replaces the
            // fragment's cached value before the check.
            case MotionEvent.ACTION_UP:
                // A null userInfo leaves the fragment's last known signStatus in use.
                if (UrlConfig.userInfo != null) {
                    fragment.signStatus = UrlConfig.userInfo.signState;
                }
                if (fragment.signStatus != null && fragment.signStatus.equals("1")) {
                    fragment.signStateText.setBackgroundResource(R.drawable.home_sign_pressed);
                    Toast.makeText(fragment.activity, "您已经签过到了", 1000).show();
                    break;
                }
                fragment.signStateText.setBackgroundResource(R.drawable.home_sign_normal);
                fragment.firstProgress.setVisibility(View.VISIBLE);
                fragment.signLayout.setEnabled(false);
                new Thread(new SignRequestTask(this)).start();
                break;
            // A signed state keeps the pressed background.
            case MotionEvent.ACTION_CANCEL:
                // The cancel check reads userInfo directly, not fragment.signStatus, so it can
                // differ from what the last release used.
                if (UrlConfig.userInfo != null && UrlConfig.userInfo.signState != null
                        && UrlConfig.userInfo.signState.equals("1")) {
                    break;
                }
                fragment.signStateText.setBackgroundResource(R.drawable.home_sign_normal);
                break;
        }
        // Returning true consumes each event, so after a DOWN this listener also receives the UP
        // or CANCEL that restores the background.
        return true;
    }
}

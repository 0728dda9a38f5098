/*
 * Starts a sign-in on click unless the sign state shows it is already done. The state is kept in
 * ShakeAcActivity.imageBaseUrl, where "1" means signed.
 */
package com.zenvitra.huang;

import android.view.View;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;

final class SignClickListener implements View.OnClickListener {
    
    final ShakeAcActivity activity;
    
    SignClickListener(ShakeAcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (UrlConfig.userInfo != null) {
            // The cached sign state is refreshed from userInfo before the check.
            this.activity.imageBaseUrl = UrlConfig.userInfo.signState;
        }
        // Any value other than "1", including null, shows the progress and disables the button
        // before SignRunnable starts on a new thread. SignHandler's message 1 re-enables them.
        if (this.activity.imageBaseUrl == null || !this.activity.imageBaseUrl.equals("1")) {
            this.activity.signProgress.setVisibility(View.VISIBLE);
            this.activity.signButton.setEnabled(false);
            new Thread(new SignRunnable(this)).start();
            return;
        }
        Toast.makeText(this.activity, "您已经签过到了", 2000).show();
    }
}

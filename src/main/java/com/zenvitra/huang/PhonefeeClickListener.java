package com.zenvitra.huang;

import android.content.Intent;
import android.view.View;

import com.zenvitra.config.UrlConfig;

final class PhonefeeClickListener implements View.OnClickListener {
    
    final ShakeAcActivity activity;
    
    PhonefeeClickListener(ShakeAcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.intent = new Intent(this.activity, PhonefeeActivity.class);
        // userInfo may not be set yet. In that case a null fee is passed to PhonefeeActivity.
        String fee = UrlConfig.userInfo != null ? UrlConfig.userInfo.fee : null;
        this.activity.intent.putExtra("fee", fee);
        this.activity.startActivity(this.activity.intent);
    }
}

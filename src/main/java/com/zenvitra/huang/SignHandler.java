/*
 * Applies sign-in results to ShakeAcActivity on the UI thread. Message 1 carries SignRunnable's
 * reply string, whose fields update the shared UrlConfig.userInfo, UrlConfig.lastId and the
 * activity's sign state before the sign button is re-enabled. Message 2 copies userInfo.signState
 * into imageBaseUrl when it is "1" or "0". Exceptions are caught and ignored.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;

final class SignHandler extends Handler {
    
    final ShakeAcActivity activity;
    
    SignHandler(ShakeAcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        String days = null;
        String fee =null;
        try {
            switch (msg.what) {
                case 1:
                    // The reply is '#'-separated into fields 0 to 3; a missing field stays null.
                    if (((String)msg.obj).length() > 1) {
                        Logger.log("sign......" + ((String)msg.obj));
                        String power = null;
                        String lastId = null;
                        String[] parts = ((String)msg.obj).split("#");
                        for (int i = 0; i < parts.length; i++) {
                            if (i == 0) {
                                power = parts[0];
                            } else if (i == 1) {
                                days = parts[1];
                            } else if (i == 2) {
                                fee = parts[2];
                            } else if (i == 3) {
                                lastId = parts[3];
                            }
                        }
                        // A missing bonus field or a bonus of "0" gives the plain streak toast.
                        // For example, "5#3#2#9" gives a 3-day streak toast with 2 extra stamina.
                        if (fee == null || fee.equals("0")) {
                            Toast.makeText(this.activity, "连续" + days + "天签到", 2000).show();
                        } else {
                            Toast.makeText(this.activity, "连续" + days + "天签到,今天人品爆发，多送" + fee + "体力", 2000).show();
                        }
                        // These writes need userInfo to be non-null. Otherwise the exception skips
                        // them and the button reset below.
                        UrlConfig.userInfo.power = power;
                        UrlConfig.userInfo.signState = "1";
                        // imageBaseUrl becomes "1", so a later tap is refused by SignClickListener
                        // without a new request.
                        this.activity.imageBaseUrl = "1";
                        UrlConfig.lastId = lastId;
                        // With fewer than four fields, lastId is null and null is saved.
                        ShakeAcActivity.savePowerType(UrlConfig.lastId);
                    } else if (((String)msg.obj).equals("0")) {
                        Toast.makeText(this.activity, "签到失败", 2000).show();
                    }
                    // This runs for every message-1 reply that does not throw, including a
                    // one-character reply other than "0".
                    this.activity.signProgress.setVisibility(View.GONE);
                    this.activity.signButton.setEnabled(true);
                    break;
                case 2:
                    try {
                        // Any other signState, including null, leaves imageBaseUrl unchanged.
                        if (UrlConfig.userInfo.signState != null && UrlConfig.userInfo.signState.equals("1")) {
                            this.activity.imageBaseUrl = "1";
                        } else if (UrlConfig.userInfo.signState != null && UrlConfig.userInfo.signState.equals("0")) {
                            this.activity.imageBaseUrl = "0";
                        }
                    } catch (Exception e) {
                        Logger.log("huangAcFragment......" + e.toString());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {}
    }
}

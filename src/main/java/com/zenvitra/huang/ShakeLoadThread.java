/*
 * Worker thread that loads one page of activities from UrlConfig.activityUrl plus the page index
 * through the activity's dataSource and posts the result to the given handler. On success msg.what
 * is the item count and obj is the AcList. On any exception what is -1 and obj is the exception.
 * arg1 always carries the load type.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.AcList;

final class ShakeLoadThread extends Thread {
    
    final ShakeAcActivity activity;
    private final int type;
    private final int pageIndex;
    private final Handler handler;
    
    ShakeLoadThread(ShakeAcActivity activity, int type, int pageIndex, Handler handler) {
        this.activity = activity;
        this.type = type;
        this.pageIndex = pageIndex;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        boolean isRefresh = false;
        // Types 2 (pull refresh) and 3 (load more) pass isRefresh true, and every other type
        // passes false.
        if (this.type == 2 || this.type == 3) {
            isRefresh = true;
        }
        try {
            String url = UrlConfig.activityUrl + this.pageIndex;
            AcList list = this.activity.dataSource.getAcList(this.activity, url, this.pageIndex, "activity", isRefresh);
            msg.what = list.getItems().size();
            msg.obj = list;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
            msg.obj = e;
        }
        msg.arg1 = this.type;
        this.handler.sendMessage(msg);
    }
}

/*
 * Share callback for ShakeResultActivity. Each of the three onComplete overloads shows the same
 * "分享完成" (share completed) toast whatever data arrives. Cancel and error show nothing.
 */
package com.zenvitra.huang;

import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShareListener2 implements IBaiduListener {
    
    final ShakeResultActivity activity;
    
    ShareListener2(ShakeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete() {
        Toast.makeText(this.activity, "分享完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onComplete(JSONArray array) {
        Toast.makeText(this.activity, "分享完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onComplete(JSONObject object) {
        Toast.makeText(this.activity, "分享完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onError(BaiduException e) {
    }
}

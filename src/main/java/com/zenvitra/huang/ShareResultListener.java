/*
 * Share-result callback that reports outcomes on the GameDetail screen, which it holds only as the
 * Toast context. The toast text "分享完成" means the share finished.
 */
package com.zenvitra.huang;

import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All three completion forms show the same short toast. Cancel and error
 * show nothing.
 */
final class ShareResultListener implements IBaiduListener {
    final GameDetail gameDetail;

    ShareResultListener(GameDetail detail) {
        super();
        this.gameDetail = detail;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete() {
        Toast.makeText(this.gameDetail, "分享完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onComplete(JSONArray array) {
        Toast.makeText(this.gameDetail, "分享完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onComplete(JSONObject object) {
        Toast.makeText(this.gameDetail, "分享完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onError(BaiduException e) {
    }
}

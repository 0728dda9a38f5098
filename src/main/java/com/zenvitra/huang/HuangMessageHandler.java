/*
 * Handles the task reply from HuangAcDataThread. It always ends the pull-to-refresh first,
 * labelling it with the current time. A null, empty or "0" reply puts an error in the footer,
 * hides the footer progress and shows a toast. Any other reply shows the header, hides the footer
 * and passes the text to bindActivityData.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.app.R;

import java.util.Date;

final class HuangMessageHandler extends Handler {
    final HuangAcFragment fragment;

    HuangMessageHandler(HuangAcFragment huangAcFragment) {
        fragment = huangAcFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        fragment.listView.onRefreshComplete(fragment.getString(R.string.pull_to_refresh_update)
                + new Date().toLocaleString());
        String str = (String) message.obj;
        if (str == null || str.equals("") || str.equals("0")) {
            fragment.moreText.setText("加载数据出错,请下拉刷新");
            fragment.footProgress.setVisibility(View.GONE);
            Toast.makeText(fragment.activity, "加载数据出错,请下拉刷新", Toast.LENGTH_SHORT).show();
        } else {
            fragment.headView.setVisibility(View.VISIBLE);
            fragment.footerView.setVisibility(View.GONE);
            HuangAcFragment.bindActivityData(fragment, str);
        }
    }
}

/*
 * UI-thread handler for PhonefeeActivity. Message 1 reports the outcome of an exchange request,
 * and message 2 rebuilds the record list from activity.feeItems.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;

// 结果回显处理器
final class PhonefeeResultHandler extends Handler {
	final PhonefeeActivity activity;
	
	PhonefeeResultHandler(PhonefeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 提交反馈回显
			activity.payButton.setEnabled(true);
			String result = (String) msg.obj;
			String[] results = result.split("#");
			// Only a reply of exactly two #-separated fields is read. For example, "1#35" shows
			// success and stores "35" as the user's fee, while a two-field reply starting with any
			// other code shows nothing.
			if (results.length == 2) {
				if (results[0].equals("0")) {
					Toast.makeText(activity, "金额不足!", Toast.LENGTH_SHORT).show();
				} else if (results[0].equals("1")) {
					Toast.makeText(activity, "充值成功!", Toast.LENGTH_SHORT).show();
					UrlConfig.userInfo.fee = results[1]; 
				}
			} else {
				Toast.makeText(activity, "出现未知错误!", Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			// 兑换记录回显
			activity.feeList.removeAllViews();
			for (int i = 0; i < activity.feeItems.size(); i++) {
				LinearLayout servers = (LinearLayout) activity.getLayoutInflater().inflate(
						R.layout.serverlistitem, null);
				TextView serverName = (TextView) servers.findViewById(R.id.serverName);
				TextView serverState = (TextView) servers.findViewById(R.id.serverState);
				TextView openTime = (TextView) servers.findViewById(R.id.openTime);
				TextView jin = (TextView) servers.findViewById(R.id.jin);
				serverName.setText(activity.feeItems.get(i).get("time"));
				serverState.setText(activity.feeItems.get(i).get("phone"));
				openTime.setText(activity.feeItems.get(i).get("status"));
				jin.setText(activity.feeItems.get(i).get("money"));
				// A divider follows every row, so N records produce 2N child views.
				ImageView line = new ImageView(activity);
				line.setBackgroundResource(R.drawable.lineh);
				activity.feeList.addView(servers);
				activity.feeList.addView(line);
			}
			break;
		}
	}
}

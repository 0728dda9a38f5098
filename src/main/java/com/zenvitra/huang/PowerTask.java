/*
 * Posts the device's mac value to the power task URL in the background and shows the returned task
 * points on PowerTaskActivity. doInBackground returns the response body or null. onPostExecute
 * runs on the UI thread, hides the progress bar and branches on that string. Null or "0" shows a
 * failure toast, "1" shows every task at 0 and unfinished, and anything else is parsed as JSON
 * with signpower, commentpower, downpower and sofapower fields.
 */
package com.zenvitra.huang;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 积分赚取提交任务类 
*
*/
final class PowerTask extends AsyncTask<String, Void, String>{
	final PowerTaskActivity powerTaskActivity;
	
	PowerTask(PowerTaskActivity powerTaskActivity) {
		this.powerTaskActivity = powerTaskActivity;
	}
	
	@Override
	protected final String doInBackground(String... params) {
		String result=null;
		try {
			Map<String, String> lp = new HashMap<String, String>();
			lp.put("mac",params[0]);
			// postForm gives null when the request fails; result then stays null.
			InputStream in = Tool.postForm(UrlConfig.powerTaskUrl, lp, "UTF-8");
			if (in != null) {
				result = Tool.streamToString(in);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	protected final void onPostExecute(String result) {
		super.onPostExecute(result);
		powerTaskActivity.progressBar.setVisibility(View.GONE);
		if(result==null) {
			Toast.makeText(powerTaskActivity, "获取任务积分失败", Toast.LENGTH_SHORT).show();
		} else if(result.equals("0")) {
			Toast.makeText(powerTaskActivity, "获取任务积分失败", Toast.LENGTH_SHORT).show();
		}else if(result.equals("1")){
			powerTaskActivity.mainLayout.setVisibility(View.VISIBLE);
			powerTaskActivity.signPowerText.setText("0");
			powerTaskActivity.commentPowerText.setText("0");
			powerTaskActivity.downPowerText.setText("0");
			powerTaskActivity.sofaPowerText.setText("0");
			powerTaskActivity.powerStatus0.setImageResource(R.drawable.unfinished);
			powerTaskActivity.powerStatus1.setImageResource(R.drawable.unfinished);
			powerTaskActivity.powerStatus2.setImageResource(R.drawable.unfinished);
			powerTaskActivity.powerStatus3.setImageResource(R.drawable.unfinished);
		}else {
			// The layout is shown before parsing, so a malformed reply still reveals it with
			// whatever texts were set before the error.
			powerTaskActivity.mainLayout.setVisibility(View.VISIBLE);
			try {
				JSONObject jsonObject = new JSONObject(result);
				powerTaskActivity.signPowerText.setText(jsonObject.getString("signpower"));
				powerTaskActivity.commentPowerText.setText(jsonObject.getString("commentpower"));
				powerTaskActivity.downPowerText.setText(jsonObject.getString("downpower"));
				powerTaskActivity.sofaPowerText.setText(jsonObject.getString("sofapower"));
				
				// Each task icon follows its points string: exactly "0" means unfinished, and any
				// other value, such as "5", marks the task finished.
				if(jsonObject.getString("signpower").equals("0"))
					powerTaskActivity.powerStatus0.setImageResource(R.drawable.unfinished);
				else
					powerTaskActivity.powerStatus0.setImageResource(R.drawable.finished);
				if(jsonObject.getString("commentpower").equals("0"))
					powerTaskActivity.powerStatus1.setImageResource(R.drawable.unfinished);
				else
					powerTaskActivity.powerStatus1.setImageResource(R.drawable.finished);
				if(jsonObject.getString("downpower").equals("0"))
					powerTaskActivity.powerStatus2.setImageResource(R.drawable.unfinished);
				else
					powerTaskActivity.powerStatus2.setImageResource(R.drawable.finished);
				if(jsonObject.getString("sofapower").equals("0"))
					powerTaskActivity.powerStatus3.setImageResource(R.drawable.unfinished);
				else
					powerTaskActivity.powerStatus3.setImageResource(R.drawable.finished);
			} catch (JSONException e) {
				// A missing field or invalid JSON throws JSONException, which is only printed;
				// fields set before the failing one keep their new values.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
		// Adds nothing beyond AsyncTask's default pre-execution step.
		super.onPreExecute();
	}
	
}

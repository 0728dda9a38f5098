/*
 * Shows the outcome of a shake draw, choosing one of two layouts from the "flag" extra: "0" shows
 * the no-prize screen with optional diamond and power gifts, and "1" shows the winning screen with
 * the "result" text. Both layouts show the "remain" extra. onCreate adds the activity to the
 * MyApplication list and finish removes the last entry, so these two calls must stay paired. A
 * fixed result code is set on every creation so that the calling activity gets a result when this
 * screen closes.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.zenvitra.app.R;

public class ShakeResultActivity extends Activity  {	
	/**
	 * flag selects the layout; result is read from the intent only in the "1" branch and stays
	 * null otherwise.
	 */
	private String flag = null, result = null;
	private ShareListener2 shareListener;
	private Intent intent;
	private String shareText = "小伙伴们，我在晃悠中抢话费，试手气，还不快来围观试试手气",clientId;
	/**
	 * Passed to setResult on every creation, whichever layout is shown.
	 */
	private final int resultCode = 1;
	private String remain;
	
	@Override
	public void finish() {
		super.finish();
		// This removes whichever activity was added last rather than this instance, so it relies
		// on this screen being the most recent one registered in onCreate.
		MyApplication.getInstance().removeLastActivity();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		intent = this.getIntent();
		flag = intent.getStringExtra("flag");
		remain = intent.getStringExtra("remain");
		
		// A flag of "0" means no prize; any flag other than "0" or "1" matches neither branch.
		if((flag != null) && (flag.equals("0"))){
			LayoutInflater inflater = getLayoutInflater();
			View resultLayout = inflater.inflate(R.layout.shake_result_nothing, null);
			setContentView(resultLayout);
			
			
			String shakeDiamond = getIntent().getStringExtra("shakeDiamond");
			String shakePower = getIntent().getStringExtra("shakePower");
			
			Button button_close = (Button) resultLayout.findViewById(R.id.closeButton);
			TextView txt_shakeDiamond = (TextView)resultLayout.findViewById(R.id.shakeDiamond);
			TextView txt_shakePower = (TextView)resultLayout.findViewById(R.id.shakePower);
			TextView txt_remain = (TextView)resultLayout.findViewById(R.id.remain);
			txt_remain.setText(remain);
			
			button_close.setOnClickListener(new ResultCloseListener(ShakeResultActivity.this));
			// A missing extra comes back from getStringExtra as null, so equals throws. The catch
			// then skips any remaining gift row: a null diamond value also skips the power row.
			try{
				// Only a value other than "0" fills in the row and makes it visible; "0" leaves
				// the row as the layout defines it.
				if(!shakeDiamond.equals("0")){			
					txt_shakeDiamond.setText("赠送您"+shakeDiamond+"钻石");
					txt_shakeDiamond.setVisibility(TextView.VISIBLE);	
				}
				if(!shakePower.equals("0")){
					txt_shakePower.setText("赠送您"+shakePower+"体力");
					txt_shakePower.setVisibility(TextView.VISIBLE);		
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		// A flag of "1" means a prize; the result text is shown as received.
		if((flag != null) && (flag.equals("1"))){
			result = intent.getStringExtra("result");
			
			LayoutInflater inflater = getLayoutInflater();
			View resultLayout = inflater.inflate(R.layout.shake_result_congratulations, null);
			setContentView(resultLayout);
			
			Button button_close = (Button) resultLayout.findViewById(R.id.closeButton);
			TextView txt_result = (TextView)resultLayout.findViewById(R.id.result);
			txt_result.setText(result);
			
			TextView txt_remain = (TextView)resultLayout.findViewById(R.id.remain);
			txt_remain.setText(remain);
			
			button_close.setOnClickListener(new ShakeResultCloseListener(ShakeResultActivity.this));
		}
		
		shareListener = new ShareListener2(this);
		clientId = SocialConfig.getInstance(this).getClientId(MediaType.BAIDU);

		// This replaces the initial share text with one that embeds the result string.
		shareText = "小伙伴们，我在晃悠中抢到了" + result + "元话费，试手气，还不快来围观试试手气";
		
		setResult(resultCode);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes here, which also removes the entry from the application's activity list.
		// The key is consumed, so the default back handling does not finish (and remove) again.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Handles shake-draw replies for TheActivity on the UI thread. Message 2 carries a '#'-separated
 * reply. It closes any open popup, stops vibration, registers the shake detector again and plays a
 * sound, then applies the reply's status. Message 5 shows a text in rollView. Any exception, such
 * as a reply with too few fields, is printed and the message is dropped.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;

final class TheResultHandler extends Handler {
	final TheActivity activity;
	TheResultHandler(TheActivity act){
		this.activity = act;
	}
	@Override
	public final void handleMessage(Message msg) {
        super.handleMessage(msg);        
        try {       
        switch (msg.what) {
            case 2:
            	if (activity.popup != null && activity.popup.isShowing()) {
            		activity.popup.dismiss();
					
				}
                String result = (String)msg.obj;
                String fee = UrlConfig.userInfo.fee;
                // A null or empty reply restores shaking in the same way but shows "未知错误" (unknown
                // error) instead of a result.
                if (result == null || result.equals("")) {
                	activity.vibrator.cancel();
                	activity.shakeDetector.register();
                	Toast.makeText(activity, "未知错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                // For example, "1#20#P#8#2" gives status 1, fee 20, prize field P, stamina 8 and
                // remain 2.
                String[] parts = result.split("#");
                activity.vibrator.cancel();
                activity.shakeDetector.register();
                // Only status 1 plays matchSound. Every other status plays noMatchSound.
                if (parts[0].equals("1")) {
                	activity.matchSound.start();
                } else {
                	activity.noMatchSound.start();
                }
                if (parts[0].equals("1")) {
                	// Status 1 stores field 1 as fee, field 3 as stamina and field 4 as
                	// remain, and passes field 2 to showPrizeResult.
                	UrlConfig.userInfo.fee = parts[1];
                	UrlConfig.userInfo.power = parts[3];
                	activity.remain = parts[4];
                	TheActivity.showPrizeResult(activity, "1", parts[2]);
                } else if (parts[0].equals("2")) {
                	// Status 2 needs at least seven fields, because fields 5 and 6 go to
                	// showNoPrizeResult.
                	UrlConfig.userInfo.power = parts[3];
                	activity.remain = parts[4];
                	TheActivity.showNoPrizeResult(activity, "0", parts[5], parts[6]);
                } else if (parts[0].equals("3")) {
                	Toast.makeText(activity, "体力值不够", Toast.LENGTH_SHORT).show();
                	if (activity.popup != null && activity.popup.isShowing()) {
                		activity.popup.dismiss();
					}
                } else if (parts[0].equals("6")) {
                	Toast.makeText(activity, "抽奖机会已用完", Toast.LENGTH_SHORT).show();
                	if (activity.popup != null && activity.popup.isShowing()) {
                		activity.popup.dismiss();
					}
                }
                break;
            case 5:
            	String text = (String)msg.obj;
            	// Each '#' becomes two spaces, so "a#b" is shown as "a  b".
            	activity.rollView.setText(text.replace("#", "  "));
            	break;
            default:
            	break;
        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}

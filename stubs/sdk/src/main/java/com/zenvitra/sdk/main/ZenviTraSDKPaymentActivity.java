// Stand-in for the SDK's billing screen (the payment service can't be had): it charges nothing,
// answers "unpaid" (ZenviTraSDKCommon.handler message 5 → onPayFailed) and finishes.
package com.zenvitra.sdk.main;

import android.app.Activity;
import android.os.Bundle;

public class ZenviTraSDKPaymentActivity extends Activity {

	private static boolean answerPaid = false;

	/** Only for a test: true makes this stand-in answer paid (message 4 → onPaySuccess). */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZenviTraSDKCommon.handler.sendEmptyMessage(answerPaid ? 4 : 5);
		finish();
	}
}

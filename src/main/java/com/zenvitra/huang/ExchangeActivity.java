/*
 * Runs the exchange screen: it shows the balance and power from UrlConfig.userInfo, six fee
 * buttons and a phone-number field. onCreate binds the views, sends every button click to a single
 * ExchangeButtonListener, creates three handlers and starts a background ChargeListLoader. The
 * register and password dialogs are built by static helpers that take the activity and store each
 * dialog and builder in its fields, where their listeners can reach them. startExchange signs a
 * password and hands it to a LoginThread that reports to dataHandler.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.util.ArrayList;

public class ExchangeActivity extends Activity {

	private TextView titleText;
	private ImageButton backButton;
	private ImageButton searchButton;
	
	private TextView balanceText;
	private TextView powerText;
	
	Button btnToMe;
	Button btnToFriend;
	Button addContactButton;
	Button exchangeButton;
	/**
	 * Each slot matches feeButtonIds by index. Both onCreate loops run to feeButtonIds.length, so
	 * the two arrays must keep the same length.
	 */
	Button[] feeButtons = new Button[6];
	
	LinearLayout feeList;
	
	EditText numberInput;
	
	private int[] feeButtonIds = new int[]{R.id.btn10, R.id.btn20, R.id.btn30, R.id.btn50, R.id.btn100, R.id.btn200};

	/**
	 * These start on the first button, btn10 at index 0.
	 */
	int selectedFee = 10;
	int selectedFeeIndex = 0;

	/**
	 * A regex character class that lists ASCII punctuation and full-width punctuation. Brackets
	 * are escaped as \\[ and \\] so the class stays closed.
	 */
	String forbiddenChars = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
	
	/**
	 * All three are assigned in onCreate. loadHandler is an ExchangeRegisterHandler, dataHandler
	 * is an ExchangeHandler that receives LoginThread results, and updateHandler is an
	 * ExchangeResultHandler2.
	 */
	Handler loadHandler;
	Handler dataHandler;
	Handler updateHandler;
	
	ArrayList feeItems;
	/**
	 * Boxed Boolean that showRegisterDialog sets to true when UrlConfig.loginFlag is already set.
	 */
	Boolean alreadyRegistered = false;
	
	AlertDialog registerDialog;
	AlertDialog.Builder registerDialogBuilder;
	AlertDialog passwordDialog;
	AlertDialog.Builder passwordDialogBuilder;

	/**
	 * Each call starts a new thread, so calling twice runs two loaders at the same time.
	 */
	final void loadExchangeRecords() {
		ChargeListLoader loader = new ChargeListLoader(this);
		(new Thread(loader)).start();
	}
	
	/**
	 * Sizes a dialog to 60% of the screen height and 95% of the width. For example, a 1080x1920
	 * display gives height 1152 and width 1026. If anything throws, the error is swallowed and the
	 * dialog keeps its default size.
	 */
	final void fitDialog(AlertDialog dialog) {
		try {
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        Display display = getWindowManager().getDefaultDisplay();
	        params.height = (int)(display.getHeight() * 0.6); // 高度设置为屏幕的0.6
	        params.width = (int)(display.getWidth() * 0.95); // 宽度设置为屏幕的0.95
	        dialog.getWindow().setAttributes(params);
		} catch(Exception e) {
			
		}
	}

	/**
	 * The sign is Tool.md5Hex over the device id, password and signKey joined in that order.
	 * Changing the order changes the sign passed to the exchange thread.
	 */
	static void startExchange(ExchangeActivity activity, String password) {
		String sign = Tool.md5Hex(UrlConfig.deviceId + password + UrlConfig.signKey);
		// The thread gets dataHandler, so its result comes back through ExchangeHandler on the UI
		// side.
		new LoginThread(activity.dataHandler, password, sign).start();
	}

	/**
	 * Shows the register form only while UrlConfig.loginFlag is false; otherwise it just sets
	 * alreadyRegistered. Any exception is printed and no dialog appears.
	 */
	static void showRegisterDialog(ExchangeActivity activity) {
		try {
			if (!UrlConfig.loginFlag) {
				activity.registerDialogBuilder = new AlertDialog.Builder(activity);
				activity.registerDialog = activity.registerDialogBuilder.create();
				activity.fitDialog(activity.registerDialog);
				// The register layout is inflated without a parent and later becomes the whole
				// dialog content.
				RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.register, null);
				EditText nameInput = (EditText) layout.findViewById(R.id.name);
				// Only the name is prefilled, from the stored nickname. Phone and both password
				// fields start empty.
				nameInput.setText(UrlConfig.userInfo.nickname);
				Button confirmButton = (Button) layout.findViewById(R.id.confirm);
				EditText phoneInput = (EditText) layout.findViewById(R.id.phoneInput);
				EditText passwordInput = (EditText) layout.findViewById(R.id.password);
				EditText confirmInput = (EditText) layout.findViewById(R.id.sure);
				// The listener receives all four inputs, so it can read and compare them when
				// confirm is pressed.
				confirmButton.setOnClickListener(new RegisterClickListener(activity, nameInput, phoneInput, passwordInput, confirmInput));
				// Zero spacing lets the layout fill the dialog window.
				activity.registerDialog.setView(layout, 0, 0, 0, 0);
				activity.registerDialog.show();
			} else {
				activity.alreadyRegistered = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new password dialog on every call and replaces the previous references in the
	 * activity fields. Confirm is handled by PasswordConfirmListener, which receives the password
	 * input, and cancel by PasswordCancelListener.
	 */
	static void showPasswordDialog(ExchangeActivity activity) {
		activity.passwordDialogBuilder = new AlertDialog.Builder(activity);
		activity.passwordDialog = activity.passwordDialogBuilder.create();
		activity.fitDialog(activity.passwordDialog);
		View view = activity.getLayoutInflater().inflate(R.layout.inputpassword, null);
		EditText passwordInput = (EditText) view.findViewById(R.id.password);
		Button confirmButton = (Button) view.findViewById(R.id.confirm);
		Button cancelButton = (Button) view.findViewById(R.id.cancel);
		confirmButton.setOnClickListener(new PasswordConfirmListener(activity, passwordInput));
		cancelButton.setOnClickListener(new PasswordCancelListener(activity));
		activity.passwordDialog.setView(view, 0, 0, 0, 0);
		activity.passwordDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 1 is handled, which differs from RESULT_OK (-1). Its "number" extra
		// replaces the phone field, and any other code is ignored.
		if(resultCode == 1) {
			numberInput.setText(data.getStringExtra("number"));
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exchange);
		
		titleText = (TextView) findViewById(R.id.title);
		backButton = (ImageButton) findViewById(R.id.back);
		
		searchButton = (ImageButton) findViewById(R.id.search);
		btnToMe = (Button) findViewById(R.id.btnToMe);
		btnToFriend = (Button) findViewById(R.id.btnToFriend);
		addContactButton = (Button) findViewById(R.id.addContact);
		
		exchangeButton = (Button) findViewById(R.id.exchange);
		
		numberInput = (EditText) findViewById(R.id.number);
		
		balanceText = (TextView) findViewById(R.id.balance);
		powerText = (TextView) findViewById(R.id.power);
		
		feeList = (LinearLayout) findViewById(R.id.feeList);
		
		for(int i=0; i<feeButtonIds.length; i++) {
			feeButtons[i] = (Button) findViewById(feeButtonIds[i]);
		}
		
		feeItems = new ArrayList();
		
		titleText.setText("兑换");
		balanceText.setText(UrlConfig.userInfo.fee + "元");
		powerText.setText(UrlConfig.userInfo.power);
		
		// The phone field is prefilled only when the stored phone is non-null, non-empty and not
		// "0".
		if(UrlConfig.userInfo.phone != null && !UrlConfig.userInfo.phone.equals("")
				&& !UrlConfig.userInfo.phone.equals("0"))
			numberInput.setText(UrlConfig.userInfo.phone);
		
		ExchangeButtonListener listener = new ExchangeButtonListener(this);
		backButton.setOnClickListener(listener);
		searchButton.setOnClickListener(listener);
		exchangeButton.setOnClickListener(listener);
		
		for(int i=0; i<feeButtonIds.length; i++) {
			feeButtons[i].setOnClickListener(listener);
		}
		
		btnToMe.setOnClickListener(listener);
		btnToFriend.setOnClickListener(listener);
		addContactButton.setOnClickListener(listener);
		
		// The handlers are assigned before loadExchangeRecords runs, so any handler the loader
		// reads from this activity is already set.
		loadHandler = new ExchangeRegisterHandler(this);
		dataHandler = new ExchangeHandler(this);
	    updateHandler = new ExchangeResultHandler2(this);

		loadExchangeRecords();

	}

}

/*
 * Edits the user's profile: nickname, phone and delivery details. onCreate wires the views,
 * creates two result handlers and two reusable dialogs sized to the screen, starts
 * FetchInfoThread, and fills the fields from the cached UrlConfig.userInfo. The static helpers
 * take the activity as an argument and act on its package-private fields. They show dialogs whose
 * buttons get listener objects, or they start worker threads that do the network calls off the UI
 * thread. One ModifyInfoClickListener serves all five edit controls, and flags such as canSubmit
 * and registerSkipped are shared between the helpers and those listener classes.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.net.URLEncoder;

public class ModifyInfoActivity extends Activity {

	/**
	 * Regex character class of ASCII and full-width punctuation; a match is any one of these
	 * characters.
	 */
	String illegalCharPattern = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

	private TextView titleText;
	private ImageButton backButton;
	private ImageButton searchButton;
	EditText nickInput;
	TextView nickModifyText;
	Button nickConfirmButton;
	private TextView phoneModifyText;
	EditText phoneInput;
	TextView infoModifyText;
	Button infoConfirmButton;
	AlertDialog.Builder passwordDialogBuilder;
	AlertDialog passwordDialog;
	Handler infoHandler;
	Handler registerHandler;
	private AlertDialog.Builder changePhoneDialogBuilder;
	private AlertDialog.Builder registerDialogBuilder;
	AlertDialog changePhoneDialog = null;
	AlertDialog registerDialog = null;
	TextView hintText;
	/**
	 * Set to true by nickRegister when the user is already logged in, in place of showing the
	 * register dialog.
	 */
	Boolean registerSkipped = false;
	EditText personInput;
	EditText addressInput;
	EditText postcodeInput;
	EditText numberInput;
	EditText passwordInput;
	String enteredPhone;
	String enteredNick;
	/**
	 * Starts false, so onPasswordVerified starts nothing until some other code sets it.
	 */
	Boolean canSubmit = false;

	static void sendSignedRequest(ModifyInfoActivity activity, String value) {
		// MD5 hex of deviceId, value and signKey joined in that order; any change to the order or
		// the parts gives a different sign.
		String sign = Tool.md5Hex(UrlConfig.deviceId + value + UrlConfig.signKey);
		new LoginThread2(activity, value, sign).start();
	}

	static void confirmNickName(ModifyInfoActivity activity) {
		try {
			// Trimmed, so a nickname of only spaces counts as blank and is rejected.
			String nick = activity.nickInput.getText().toString().trim();
			if (Tool.isBlank(nick)) {
				Toast.makeText(activity, "昵称不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					String url = UrlConfig.modifyNickUrl + UrlConfig.deviceId
							+ "&nick=" + URLEncoder.encode(nick, "gb2312");
					// The network call runs on its own thread so the UI thread is not blocked.
					new Thread(new ModifyNickNameRunnable(activity, url)).start();
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log("ModifyInfoActivity...confirm..clickListener.." + e.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown inside changePhoneDialog, whose window size is set in onCreate.
	 */
	static void phoneRegister(ModifyInfoActivity activity) {
		try {
			// A fresh layout is inflated on each call but set into the one changePhoneDialog built
			// in onCreate. If that dialog is null, the exception is caught and printed, and no
			// dialog appears.
			RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater()
					.inflate(R.layout.modify_phone, null);
			Button confirm = (Button) layout.findViewById(R.id.confirm);
			EditText newPhone = (EditText) layout.findViewById(R.id.newphone);
			EditText phoneAgain = (EditText) layout.findViewById(R.id.phoneInput_two);
			EditText password = (EditText) layout.findViewById(R.id.password);
			// cleared by ModifyInfoResultHandler when the server says the password is wrong
			activity.passwordInput = password;
			confirm.setOnClickListener(new ChangePhoneClickListener(activity,
					newPhone, phoneAgain, password));
			activity.changePhoneDialog.setView(layout, 0, 0, 0, 0);
			activity.changePhoneDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void nickRegister(ModifyInfoActivity activity) {
		try {
			// The register dialog appears only when the user is not logged in; otherwise only the
			// registerSkipped flag is set.
			if (!UrlConfig.loginFlag) {
				RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater()
						.inflate(R.layout.register, null);
				EditText name = (EditText) layout.findViewById(R.id.name);
				// Prefilled with the cached nickname.
				name.setText(UrlConfig.userInfo.nickname);
				Button confirm = (Button) layout.findViewById(R.id.confirm);
				EditText phone = (EditText) layout.findViewById(R.id.phoneInput);
				EditText password = (EditText) layout.findViewById(R.id.password);
				EditText passwordAgain = (EditText) layout.findViewById(R.id.sure);
				confirm.setOnClickListener(new RegisterClickListener3(activity,
						name, phone, password, passwordAgain));
				activity.registerDialog.setView(layout, 0, 0, 0, 0);
				activity.registerDialog.show();
			} else {
				activity.registerSkipped = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new dialog is built on each call. The change-phone and register dialogs, by contrast, are
	 * created once in onCreate.
	 */
	static void modifyPersonalInfo(ModifyInfoActivity activity) {
		try {
			// Both builder and dialog are replaced on every call, so passwordDialog always refers
			// to the newest one.
			activity.passwordDialogBuilder = new AlertDialog.Builder(activity);
			activity.passwordDialog = activity.passwordDialogBuilder.create();
			View view = activity.getLayoutInflater().inflate(R.layout.inputpassword, null);
			EditText password = (EditText) view.findViewById(R.id.password);
			Button confirm = (Button) view.findViewById(R.id.confirm);
			Button cancel = (Button) view.findViewById(R.id.cancel);
			// The listeners receive the activity so they can reach passwordDialog and the other
			// shared fields.
			confirm.setOnClickListener(new PasswordSubmitClickListener(activity, password));
			cancel.setOnClickListener(new DismissDialogClickListener2(activity));
			activity.passwordDialog.setView(view, 0, 0, 0, 0);
			activity.passwordDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void onPasswordVerified(ModifyInfoActivity activity) {
		try {
			String person = activity.personInput.getText().toString().trim();
			String postcode = activity.postcodeInput.getText().toString().trim();
			String address = activity.addressInput.getText().toString().trim();
			String number = activity.numberInput.getText().toString().trim();
			// All four fields are read even when canSubmit is false; the thread starts only when
			// it is true. The constructor takes postcode, person, number, address, which is not
			// the order the fields are read in.
			if (activity.canSubmit) {
				new Thread(new ModifyReceiverInfoRunnable(activity, postcode, person, number, address)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.newmodifyinfo);

		MyApplication.getInstance().addActivity(this);

		titleText = (TextView) findViewById(R.id.head_title);
		nickInput = (EditText) findViewById(R.id.nickET);
		nickModifyText = (TextView) findViewById(R.id.nickModify);
		nickConfirmButton = (Button) findViewById(R.id.nickConfirm);
		phoneInput = (EditText) findViewById(R.id.phoneET);
		personInput = (EditText) findViewById(R.id.personET);
		addressInput = (EditText) findViewById(R.id.addressET);
		numberInput = (EditText) findViewById(R.id.numberET);
		postcodeInput = (EditText) findViewById(R.id.postcodeET);
		phoneModifyText = (TextView) findViewById(R.id.phoneModify);
		infoModifyText = (TextView) findViewById(R.id.infoModify);
		infoConfirmButton = (Button) findViewById(R.id.infoConfirm);

		backButton = (ImageButton) findViewById(R.id.back);
		searchButton = (ImageButton) findViewById(R.id.search);

		backButton.setOnClickListener(new CloseModifyInfoClickListener(this));
		searchButton.setOnClickListener(new ModifyInfoSearchClickListener(this));
		titleText.setText("资料修改");
		
		try {
			// Each handler is built inside its own try, so a failure leaves that handler null and
			// is only printed.
			infoHandler = new ModifyInfoResultHandler(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			registerHandler = new RegisterResultHandler2(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			changePhoneDialogBuilder = new AlertDialog.Builder(this);
			changePhoneDialog = changePhoneDialogBuilder.create();
			WindowManager.LayoutParams lp = changePhoneDialog.getWindow().getAttributes();
			Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			// The dialog is 60% of the screen height and 95% of its width, cut to int. Example:
			// 1280 x 720 gives 768 x 684.
			lp.height = (int) (d.getHeight() * 0.6);
			lp.width = (int) (d.getWidth() * 0.95);
			changePhoneDialog.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			registerDialogBuilder = new AlertDialog.Builder(this);
			registerDialog = registerDialogBuilder.create();
			WindowManager.LayoutParams lp = changePhoneDialog.getWindow().getAttributes();
			Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			lp.height = (int) (d.getHeight() * 0.6);
			lp.width = (int) (d.getWidth() * 0.95);
			// registerDialog gets the same 60% height and 95% width as the change-phone dialog.
			registerDialog.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
		// The fetch thread starts before the fields are filled from the cached userInfo
		// values. A phone of "0" counts as no phone.
		FetchInfoThread fit = new FetchInfoThread(this);
		fit.start();
		
		// Null is checked before isBlank, and a blank nickname leaves the field empty.
		if (UrlConfig.userInfo.nickname != null
				&& !Tool.isBlank(UrlConfig.userInfo.nickname)) {
			nickInput.setText(UrlConfig.userInfo.nickname);
		}

		if (UrlConfig.userInfo.phone != null
				&& !Tool.isBlank(UrlConfig.userInfo.phone)
				&& !UrlConfig.userInfo.phone.equals("0")) {
			phoneInput.setText(UrlConfig.userInfo.phone);
		}

		// Added after the setText calls above, so filling in the cached nickname does not trigger
		// the watcher.
		nickInput.addTextChangedListener((new InputSymbolWatcher(this)));

		// One shared listener instance serves all five edit controls.
		ModifyInfoClickListener mc = new ModifyInfoClickListener(this);
		nickModifyText.setOnClickListener(mc);
		nickConfirmButton.setOnClickListener(mc);
		phoneModifyText.setOnClickListener(mc);
		infoModifyText.setOnClickListener(mc);
		infoConfirmButton.setOnClickListener(mc);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

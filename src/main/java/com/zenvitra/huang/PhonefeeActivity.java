/*
 * Builds a form that takes an amount option and a phone number and submits them. onCreate shows
 * the fee extra and the stored phone number from UrlConfig.userInfo, prefills the phone field with
 * that number, starts PhonefeeChargeListLoader on a background thread through loadFees, and
 * selects the first amount option. Submitting goes through PhonefeeSubmitClickListener, with
 * PhonefeeResultHandler held as payHandler and text watchers attached to both phone fields.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Tool;

import java.util.ArrayList;
import java.util.Map;

public class PhonefeeActivity extends Activity {
	private Intent intent;
	private ImageButton backButton;
	private ImageButton searchButton;
	private TextView titleView;
	Handler payHandler;
	private Button addFriendsButton;
	private TextView feeNumView;
	private TextView numberView;
	EditText phoneInput;
	EditText confirmPhoneInput;
	RadioButton option1;
	RadioButton option2;
	RadioButton option3;
	RadioButton option4;
	Button payButton;
	ArrayList<Map<String, String>> feeItems;
	LinearLayout feeList;
	private TextView methodView;
	String fee;
	private Button modifyButton;
	private RadioGroup radioGroup;

	final void loadFees() {
		// Each call starts a new thread that runs PhonefeeChargeListLoader with this activity.
		new Thread(new PhonefeeChargeListLoader(this)).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.phonefee);
		MyApplication.getInstance().addActivity(this);
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText("话费兑换");

		this.intent = getIntent();
		// Without this extra, fee is null and feeNumView keeps its layout text.
		fee = intent.getStringExtra("fee");

		methodView = (TextView) findViewById(R.id.method);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		phoneInput = (EditText) findViewById(R.id.phoneNum);
		confirmPhoneInput = (EditText) findViewById(R.id.phoneNumToo);
		payButton = (Button) findViewById(R.id.payNow);
		feeList = (LinearLayout) findViewById(R.id.feeList);
		feeNumView = (TextView) findViewById(R.id.phonefeeNum);
		numberView = (TextView) findViewById(R.id.number);
		modifyButton = (Button) findViewById(R.id.modifyNum);

		// A phone counts as present only when it is not null, not blank and not "0"; otherwise
		// placeholder text is shown.
		if (UrlConfig.userInfo.phone == null
				|| Tool.isBlank(UrlConfig.userInfo.phone)
				|| UrlConfig.userInfo.phone.equals("0")) {
			numberView.setText("暂无号码");
		} else {
			numberView.setText(UrlConfig.userInfo.phone);
		}
		modifyButton.setOnClickListener(new PhonefeeModifyInfoClickListener(
				this));

		if (this.fee != null) {
			feeNumView.setText(this.fee);
		}
		// This is the same test as above, inverted, so the input is prefilled only with a real
		// number.
		if (UrlConfig.userInfo.phone != null
				&& !Tool.isBlank(UrlConfig.userInfo.phone)
				&& !UrlConfig.userInfo.phone.equals("0")) {
			phoneInput.setText(UrlConfig.userInfo.phone);
		}

		// The list exists before loadFees starts its loader thread below.
		this.feeItems = new ArrayList();

		methodView
				.setText("1、选中所需兑换金额；\n2、填写所需要兑换的手机号（不限本人）； \n最低10元起兑，所兑金额会在2个工作日到账，提交兑换申请后，请耐心等待。");

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new PhonefeeCloseClickListener(this));

		searchButton = (ImageButton) findViewById(R.id.search);
		searchButton.setOnClickListener(new PhonefeeSearchClickListener(this));
		addFriendsButton = (Button) findViewById(R.id.addFriends);
		addFriendsButton
				.setOnClickListener(new PhonefeeAddFriendsClickListener(this));
		loadFees();
		Tool.reportEvent("phonefee");

		// This assumes the group's first four children are RadioButtons; the first is checked so
		// that an amount is selected from the start.
		this.option1 = ((RadioButton) radioGroup.getChildAt(0));
		this.option1.setChecked(true);
		this.option2 = ((RadioButton) radioGroup.getChildAt(1));
		this.option3 = ((RadioButton) radioGroup.getChildAt(2));
		this.option4 = ((RadioButton) radioGroup.getChildAt(3));
		/**
		 * 接受对应的消息
		 */
		this.payHandler = new PhonefeeResultHandler(this);
		payButton.setOnClickListener(new PhonefeeSubmitClickListener(this));

		/*
		 * 监听手机号
		 */
		phoneInput.addTextChangedListener(new PhonefeePhoneTextWatcher(this));
		confirmPhoneInput.addTextChangedListener(new PhonefeeAmountTextWatcher(
				this));
	}
}

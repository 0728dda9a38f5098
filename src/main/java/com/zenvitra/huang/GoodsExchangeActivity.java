/*
 * Shows one goods item, whose id comes from the intent, and lets the user enter a receiver name,
 * postcode and address to exchange it. Item data is loaded by GoodsInfoLoader on a background
 * thread that reports to dataHandler, and startExchange runs the exchange in an ExchangeSubmitter
 * thread. Register and password dialogs are built on demand and sized by fitDialog. verifyPassword
 * signs the password and starts a LoginThread that reports to resultHandler. All page clicks go
 * through a single ExchangeButtonClickListener.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.util.Tool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GoodsExchangeActivity extends Activity {

	TextView goodsTitleView, goodsNameView, goodsPriceView;
	
	// 物品ID
	String goodsId;
	String goodsTitle; 
	String goodsPrice;
	String phoneText;
	
	DisplayImageOptions displayOptions;
	
	Handler dataHandler;
	
	Handler submitHandler, resultHandler;
	
	DataLoader loader;
	
	/**
	 * Whether the address section is collapsed, and onCreate sets it to true.
	 */
	Boolean infoHidden = true;
	
	EditText nameInput, addressInput, postcodeInput;
	
	ProgressBar progressBar1, progressBar2;
	
	ImageView goodsImage;
	
	LinearLayout infoLayout;
	
	ImageView openImage;
	
	private RelativeLayout addressLayout;
	
	private ImageButton backButton, searchButton;
	
	private TextView headTitle;
	
	private ExchangeButtonClickListener clickListener;
	
	Button exchangeButton;
	
	AlertDialog.Builder passwordBuilder, registerBuilder;
	
	AlertDialog passwordDialog;
	
	Handler registerHandler;
	
	AlertDialog registerDialog;
	
	/**
	 * Set to true by showRegisterDialog when the user is already logged in.
	 */
	Boolean registered = false;
	
	/**
	 * Sizes the window to 60% of the display height and 95% of its width: on a 1280 by 720 display
	 * that gives 768 by 684. Callers invoke it between create and show. Any exception is dropped,
	 * and the dialog keeps its default size.
	 */
	final void fitDialog(AlertDialog dialog){
		try{
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			Display d = getWindowManager().getDefaultDisplay();
			lp.height = (int) (d.getHeight() * 0.60);   
			lp.width = (int) (d.getWidth() * 0.95);
			dialog.getWindow().setAttributes(lp);
		} catch (Exception e) {

		}

	}
	
	String addressText;
	
	// Receiver name and postcode (addressText holds the address). Registering puts the nickname in
	// nameText.
	String nameText, postcodeText;
	
	/**
	 * A regex character class made of ASCII and full-width punctuation marks.
	 */
	String symbolChars = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
	
	/**
	 * Runs the exchange request off the main thread with the given receiver fields.
	 */
	void startExchange(String name, String postcode, String address){
		new Thread(new ExchangeSubmitter(this, name, postcode, address)).start();
	}
	
	void verifyPassword(String password){
		// The digest covers deviceId, password and signKey concatenated in that order. Changing the
		// order or any part changes the sign.
		String sign = Tool.md5Hex(UrlConfig.deviceId + password + UrlConfig.signKey);
		new LoginThread(resultHandler, password, sign).start();
	}
	
	// 未注册时弹出注册对话框，否则标记为已注册
	void showRegisterDialog(){
		try {
			// Logged-in users get no dialog, and only in that case is registered set.
			if(!UrlConfig.loginFlag){
				registerBuilder = new AlertDialog.Builder(this);
				registerDialog = registerBuilder.create();
				fitDialog(registerDialog);
				RelativeLayout registerLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.register, null);
				EditText nameEdit = (EditText) registerLayout.findViewById(R.id.name);
				// The name field is prefilled with the stored nickname.
				nameEdit.setText(UrlConfig.userInfo.nickname);
				Button confirmButton = (Button) registerLayout.findViewById(R.id.confirm);
				EditText phoneEdit = (EditText) registerLayout.findViewById(R.id.phoneInput);
				EditText passwordEdit = (EditText) registerLayout.findViewById(R.id.password);
				EditText confirmEdit = (EditText) registerLayout.findViewById(R.id.sure);
				// The listener is given all four fields, so it can read their values when confirm
				// is pressed.
				confirmButton.setOnClickListener(new RegisterClickListener2(this, nameEdit, phoneEdit, passwordEdit, confirmEdit));
				// Zero spacing on every side, so the inflated layout fills the dialog window.
				registerDialog.setView(registerLayout, 0, 0, 0, 0);
				registerDialog.show();
			} else {
				registered = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a new dialog on each call. Confirm hands the typed password to
	 * PasswordConfirmClickListener, and cancel goes to DismissDialogClickListener.
	 */
	void showPasswordDialog(){
		passwordBuilder = new AlertDialog.Builder(this);
		passwordDialog = passwordBuilder.create();
		fitDialog(passwordDialog);
		View passwordView = getLayoutInflater().inflate(R.layout.inputpassword, null);
		EditText passwordEdit = (EditText) passwordView.findViewById(R.id.password);
		Button confirmButton = (Button) passwordView.findViewById(R.id.confirm);
		Button cancelButton = (Button) passwordView.findViewById(R.id.cancel);
		confirmButton.setOnClickListener(new PasswordConfirmClickListener(this, passwordEdit));
		cancelButton.setOnClickListener(new DismissDialogClickListener(this));
		passwordDialog.setView(passwordView, 0, 0, 0, 0);
		passwordDialog.show();
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_duihuan);
		clickListener = new ExchangeButtonClickListener(GoodsExchangeActivity.this);
		
		headTitle = (TextView) findViewById(R.id.head_title);
		
		goodsTitleView =  (TextView) findViewById(R.id.tv_goodsname);
		goodsImage = (ImageView) findViewById(R.id.goodsimage);
		progressBar1 = (ProgressBar) findViewById(R.id.duihuan_progressBar1);
		progressBar2 = (ProgressBar) findViewById(R.id.duihuan_progressBar2);
		goodsNameView = (TextView) findViewById(R.id.goodsname);
		goodsPriceView = (TextView) findViewById(R.id.goodsprice);
		
		backButton = (ImageButton) findViewById(R.id.back);
		searchButton = (ImageButton) findViewById(R.id.search);
		
		addressLayout = (RelativeLayout) findViewById(R.id.addresshide);
		openImage = (ImageView) findViewById(R.id.imageopen);

		infoLayout = (LinearLayout) findViewById(R.id.layoutinfo);
		
		nameInput = (EditText) findViewById(R.id.name1);
		addressInput = (EditText) findViewById(R.id.address);
		postcodeInput = (EditText) findViewById(R.id.postcode);
		
		exchangeButton = (Button) findViewById(R.id.exchange_goods);
		
		// One listener serves all four views.
		backButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		addressLayout.setOnClickListener(clickListener);
		exchangeButton.setOnClickListener(clickListener);
		
		headTitle.setText("兑换奖品");
		
		infoHidden = true;
		
		goodsId = getIntent().getStringExtra("goodsId");
		
		loader = new DataLoader();
		
		// A placeholder icon is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disc and decoded as RGB_565, which uses 2 bytes per pixel
		// instead of 4.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.defaultico)
		.showImageForEmptyUri(R.drawable.defaultico)
		.showImageOnFail(R.drawable.defaultico).cacheInMemory()
		.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// All handlers are created before the loader thread starts, so they exist by the time it
		// reports.
		resultHandler = new ExchangeResultHandler(GoodsExchangeActivity.this);
		
		registerHandler = new RegisterResultHandler(GoodsExchangeActivity.this);
		
		dataHandler = new GoodsInfoHandler(GoodsExchangeActivity.this);
		
		submitHandler = new ExchangeErrorHandler(GoodsExchangeActivity.this);
		
		Thread thread = new Thread(new GoodsInfoLoader(GoodsExchangeActivity.this));
		thread.start();
	}
}

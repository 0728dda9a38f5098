/*
 * Runs the account registration screen, with one tab for phone numbers and one for email
 * addresses. onCreate picks a landscape or portrait layout and calls findControllers to bind
 * views, then one of two init methods that scale every view by SDKConfig's width and height
 * factors and attach the click listeners. The phone tab asks for an SMS code and starts a
 * 60-second countdown, driven by a Timer that posts to the handler at the end of the class. The
 * email tab fetches an image code. Commit checks the fields of whichever tab currentPage points to
 * and sends a "registry" request. On success it saves the login in SharedPreferences and copies
 * the session into SDKConfig.
 */
package com.zenvitra.sdk.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.sdk.account.LoginExtApi;
import com.zenvitra.sdk.account.SmsApi;
import com.zenvitra.sdk.account.SmsCodeCallback;
import com.zenvitra.sdk.account.UserActionCallback;
import com.zenvitra.sdk.account.VCodeApi;
import com.zenvitra.sdk.account.VCodeCallback;
import com.zenvitra.sdk.http.AccountValidator;
import com.zenvitra.sdk.http.HttpRequest;
import com.zenvitra.sdk.http.ResourceIds;
import com.zenvitra.sdk.http.SDKConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance owns all registration state: the two verification keys from the server, the current
 * tab, the shared progress dialog and the resend countdown. The landscape and portrait init
 * methods install matching listeners, so any change to one flow must be made in both.
 */
public class ZenviTraSDKRegisterActivity extends Activity {
static final String TAG = ZenviTraSDKRegisterActivity.class.getSimpleName();
	
	/**
	 * This is the outer panel. Each init method sets its width and height directly from the scale
	 * factors, so its XML size is replaced.
	 */
	RelativeLayout registerPart;
	
	private LinearLayout title;
	ImageView titlePhone;
	ImageView titleEmail;
	/**
	 * Holds the phone tab's fields. Only one of this panel and email_OperatePart is visible at a
	 * time, and the tab click listeners toggle both together.
	 */
	LinearLayout phone_OperatePart;
	private ImageView icon_account_phone;
	EditText edit_account_phone;
	private ImageView icon_password_phone;
	EditText edit_password_phone;
	private ImageView icon_checkpassword_phone;
	EditText edit_checkpassword_phone;
	private ImageView icon_vcode_phone;
	EditText edit_vcode_phone; 	
	Button get_vode_phone;
	LinearLayout email_OperatePart;
	private ImageView icon_account_email;
	EditText edit_account_email;
	private ImageView icon_password_email;
	EditText edit_password_email;	
	private ImageView icon_checkpassword_email;
	EditText edit_checkpassword_email;	
	private ImageView icon_vcode_email;
	EditText edit_vcode_email;	
	/**
	 * Shows the image code returned by VCodeApi. Every requestVCode callback in this class
	 * replaces its background and also updates email_vcode_key.
	 */
	ImageView img_vcode_email;
	private TextView get_vcode_email;
	
	private ImageView commit;
	
	/**
	 * Key from the last successful SMS request. It is sent with a phone registration so the server
	 * can match the typed code to that request. It stays empty until an SMS request returns
	 * err_code "1".
	 */
	String phone_vcode_key = "";
	/**
	 * Stores the ltimes byte from the last successful SMS response. It starts at -1 until the
	 * first success.
	 */
	byte phone_ltimes = -1;
	
	/**
	 * Key that belongs to the image code currently shown. It is overwritten each time a new image
	 * arrives, so a registration always sends the key of the latest image, not the one the user
	 * may have read.
	 */
	String email_vcode_key = "";
	
	/**
	 * These three API objects are created lazily on first use and then reused for every later
	 * request from this screen.
	 */
	SmsApi mGetSMSVCodeTask = null;
	VCodeApi mGetVCodeTask = null;
	LoginExtApi mRegisterTask = null;
	
	/**
	 * A single progress dialog shared by the SMS request and the registration request. Each
	 * callback dismisses it and sets it to null, so a later request always builds a fresh one.
	 */
	ProgressDialog tip;
	
	/**
	 * Selects which fields the commit handler reads: 1 means phone, 2 means email. It starts at 1
	 * to match the phone tab, and only the tab click listeners change it.
	 */
	byte currentPage = 1;
	
	/**
	 * A non-null value means a resend countdown is running and blocks new SMS requests. It is
	 * volatile because the Timer thread sets it back to null while the UI thread checks it.
	 */
	volatile Timer mTimer = null;
	/**
	 * Seconds elapsed in the current countdown, from 0 to 60. The Timer thread writes it and the
	 * handler reads it on the UI thread to build the button label.
	 */
	volatile int count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. The window feature must be requested before setContentView, and
		// findControllers must run after the layout is inflated and before an init method, because
		// both init methods read the fields it assigns.
		super.onCreate(savedInstanceState);
		
		//取消窗口标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置游戏横竖屏模式
		this.setRequestedOrientation(SDKConfig.orientation);
		//0: landscape, 1: portrait
		if(SDKConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The layout is chosen from the same SDKConfig.orientation value just passed to
            // setRequestedOrientation. A value that is neither landscape nor portrait leaves the
            // activity with no content view and no listeners.
            setContentView(ResourceIds.getLayoutId(this, "hysdk_register_land_layout"));
            // Views are looked up once here. Both init methods then change each view's existing
            // LayoutParams in place, and since this all happens inside onCreate, before the first
            // layout pass, the new sizes apply without calling setLayoutParams.
            findControllers();
			initControllersLandscape();
		}
		else if(SDKConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setContentView(ResourceIds.getLayoutId(this, "hysdk_register_port_layout"));
            findControllers();
			initControllersPortrait();
		}
	}
	
	/**
	 * Binds every view by resource name through ResourceIds and installs the two tab listeners. It
	 * then applies a left padding to each EditText so the typed text starts clear of the icon
	 * drawn over the field's left edge.
	 */
	private void findControllers() {
        registerPart = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "register_part"));

		title = (LinearLayout) findViewById(ResourceIds.getViewId(this, "title_register"));
		titlePhone = (ImageView) findViewById(ResourceIds.getViewId(this, "phone_register"));
		// The phone tab listener switches the screen to phone registration. It sets currentPage to
		// 1 first, so a commit pressed right after this click validates the phone fields, and it
		// swaps the two tab images to the pressed and normal drawables for the current
		// orientation.
		titlePhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//首先切换为手机注册界面
				currentPage = 1;
				// The drawable names differ only in their land or port prefix, so both orientation
				// branches must be kept in step when the art changes.
				if(SDKConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					titlePhone.setBackgroundResource(ResourceIds.getDrawableId(ZenviTraSDKRegisterActivity.this, "hysdk_register_land_phone_press"));
					titleEmail.setBackgroundResource(ResourceIds.getDrawableId(ZenviTraSDKRegisterActivity.this, "hysdk_register_land_email_normal"));
				}
				else if(SDKConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					titlePhone.setBackgroundResource(ResourceIds.getDrawableId(ZenviTraSDKRegisterActivity.this, "hysdk_register_port_phone_press"));
					titleEmail.setBackgroundResource(ResourceIds.getDrawableId(ZenviTraSDKRegisterActivity.this, "hysdk_register_port_email_normal"));
				}
				
				//其次隐藏email逻辑注册部分，显示phone逻辑注册部分
				phone_OperatePart.setVisibility(View.VISIBLE);
				// The phone and email panels are never shown together. Commit reads fields by
				// currentPage, not by visibility, so currentPage and visibility must change
				// together.
				email_OperatePart.setVisibility(View.GONE);
			}
		});
		titleEmail = (ImageView) findViewById(ResourceIds.getViewId(this, "email_register"));
		// The email tab listener switches to email registration. Unlike the phone tab, it also
		// requests a new image code on every click, so email_vcode_key always matches the image
		// shown after switching.
		titleEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//首先切换为邮箱注册界面
				currentPage = 2;
				if(SDKConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					titlePhone.setBackgroundResource(ResourceIds.getDrawableId(ZenviTraSDKRegisterActivity.this, "hysdk_register_land_phone_normal"));
					titleEmail.setBackgroundResource(ResourceIds.getDrawableId(ZenviTraSDKRegisterActivity.this, "hysdk_register_land_email_press"));
				}
				else if(SDKConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					titlePhone.setBackgroundResource(ResourceIds.getDrawableId(ZenviTraSDKRegisterActivity.this, "hysdk_register_port_phone_normal"));
					titleEmail.setBackgroundResource(ResourceIds.getDrawableId(ZenviTraSDKRegisterActivity.this, "hysdk_register_port_email_press"));
				}
				
				//其次隐藏phone逻辑注册部分，显示email逻辑注册部分
				phone_OperatePart.setVisibility(View.GONE);
				email_OperatePart.setVisibility(View.VISIBLE);
				
				// mGetVCodeTask is created here on the first switch to the email tab. The refresh
				// text and the email commit path call it without a null check, so they depend on
				// this tab having been opened first.
				if(mGetVCodeTask == null) {
					mGetVCodeTask = VCodeApi.create();
				}
				// The callback writes both the image and its key, keeping the displayed code and
				// the key sent at registration in pairs.
				mGetVCodeTask.requestVCode(new VCodeCallback() {
					
					@Override
					public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
						img_vcode_email.setBackgroundDrawable(drawable);
						email_vcode_key = vkey;
					}
				});
			}
		});
		
		// The listeners above use phone_OperatePart and email_OperatePart, which are only assigned
		// from here on. That works because the listeners run only when clicked, long after this
		// method has returned.
		phone_OperatePart = (LinearLayout) findViewById(ResourceIds.getViewId(this, "phone_operate_part"));
		icon_account_phone = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_register_account_phone"));
		edit_account_phone = (EditText) findViewById(ResourceIds.getViewId(this, "edit_register_account_phone"));
		icon_password_phone = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_register_password_phone"));
		edit_password_phone = (EditText) findViewById(ResourceIds.getViewId(this, "edit_register_password_phone"));
		icon_checkpassword_phone = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_register_checkpassword_phone"));
		edit_checkpassword_phone = (EditText) findViewById(ResourceIds.getViewId(this, "edit_register_checkpassword_phone"));
		icon_vcode_phone = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_register_vcode_phone"));	
		edit_vcode_phone = (EditText) findViewById(ResourceIds.getViewId(this, "edit_register_vcode_phone"));		
		get_vode_phone = (Button) findViewById(ResourceIds.getViewId(this, "request_vcode_phone"));	
		
		email_OperatePart = (LinearLayout) findViewById(ResourceIds.getViewId(this, "email_operate_part"));
		icon_account_email = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_register_account_email"));
		edit_account_email = (EditText) findViewById(ResourceIds.getViewId(this, "edit_register_account_email"));
		icon_password_email = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_register_password_email"));
		edit_password_email = (EditText) findViewById(ResourceIds.getViewId(this, "edit_register_password_email"));
		icon_checkpassword_email = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_register_checkpassword_email"));
		edit_checkpassword_email = (EditText) findViewById(ResourceIds.getViewId(this, "edit_register_checkpassword_email"));
		icon_vcode_email = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_register_vcode_email"));
		edit_vcode_email = (EditText) findViewById(ResourceIds.getViewId(this, "edit_register_vcode_email"));
		img_vcode_email = (ImageView) findViewById(ResourceIds.getViewId(this, "img_vcode_email"));
		get_vcode_email = (TextView) findViewById(ResourceIds.getViewId(this, "txt_register_vcode"));
		
		// The commit button is an ImageView with a click listener, not a Button. Its size and
		// listener are set by each init method.
		commit = (ImageView) findViewById(ResourceIds.getViewId(this, "commit_register"));
		
		//set padding for edittext
		if(SDKConfig.orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// The padding scales with width. For example, with widthScale 1.5 the landscape
			// padding is (int)(74*1.5) = 111 px, and the cast drops any fraction.
			edit_account_phone.setPadding((int)(74*SDKConfig.widthScale), 0, 0, 0);
			edit_password_phone.setPadding((int)(74*SDKConfig.widthScale), 0, 0, 0);
			edit_checkpassword_phone.setPadding((int)(74*SDKConfig.widthScale), 0, 0, 0);
			edit_vcode_phone.setPadding((int)(74*SDKConfig.widthScale), 0, 0, 0);
			edit_account_email.setPadding((int)(74*SDKConfig.widthScale), 0, 0, 0);
			edit_password_email.setPadding((int)(74*SDKConfig.widthScale), 0, 0, 0);
			edit_checkpassword_email.setPadding((int)(74*SDKConfig.widthScale), 0, 0, 0);
			edit_vcode_email.setPadding((int)(74*SDKConfig.widthScale), 0, 0, 0);
		}
		else if(SDKConfig.orientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// Portrait fields use a left padding of 80 design units, against 74 in landscape,
			// matching the wider portrait icons set in initControllersPortrait.
			edit_account_phone.setPadding((int)(80*SDKConfig.widthScale), 0, 0, 0);
			edit_password_phone.setPadding((int)(80*SDKConfig.widthScale), 0, 0, 0);
			edit_checkpassword_phone.setPadding((int)(80*SDKConfig.widthScale), 0, 0, 0);
			edit_vcode_phone.setPadding((int)(80*SDKConfig.widthScale), 0, 0, 0);
			edit_account_email.setPadding((int)(80*SDKConfig.widthScale), 0, 0, 0);
			edit_password_email.setPadding((int)(80*SDKConfig.widthScale), 0, 0, 0);
			edit_checkpassword_email.setPadding((int)(80*SDKConfig.widthScale), 0, 0, 0);
			edit_vcode_email.setPadding((int)(80*SDKConfig.widthScale), 0, 0, 0);
		}
	}
	
	/**
	 * Sizes the landscape layout from design units multiplied by SDKConfig.widthScale or
	 * heightScale, then attaches the SMS, image code and commit listeners. The LayoutParams casts
	 * must match each view's parent in the landscape XML: RelativeLayout for icons and edits,
	 * LinearLayout for rows and the code controls. Any other parent throws ClassCastException
	 * here.
	 */
	private void initControllersLandscape() {
		RelativeLayout.LayoutParams para, params_register, temp_params;
		LinearLayout.LayoutParams temp_params_register;
		RelativeLayout temp_layout;
		LinearLayout temp_vcode_layout;
		//set registerPart size
		para = (RelativeLayout.LayoutParams)registerPart.getLayoutParams();
		// With widthScale 2.0 and heightScale 1.5, the panel becomes 1400 by 1020 px.
		para.width = (int)(700*SDKConfig.widthScale);
		para.height = (int)(680*SDKConfig.heightScale);
		
		//set title height
		temp_params = (RelativeLayout.LayoutParams)title.getLayoutParams();
		temp_params.height = (int)(96*SDKConfig.heightScale);
		
		//set phone register module size
		//1.set phone_operatePart margins
		para = (RelativeLayout.LayoutParams)phone_OperatePart.getLayoutParams();
		para.setMargins((int)(30*SDKConfig.widthScale), (int)(20*SDKConfig.heightScale), 0, 0);
		
		//2.set account name  size and margins
		params_register = (RelativeLayout.LayoutParams)icon_account_phone.getLayoutParams();
		// Icons use heightScale for both sides so they stay square even when the width and height
		// factors differ.
		params_register.width = (int)(50*SDKConfig.heightScale);
		params_register.height = (int)(50*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_account_phone.getLayoutParams();
		params_register.width = (int)(640*SDKConfig.widthScale);
		params_register.height = (int)(76*SDKConfig.heightScale);
		
		//3.set password size and margins
		temp_layout = (RelativeLayout)findViewById(ResourceIds.getViewId(this, "register_password_part_phone"));
		// Each field row sits in a vertical LinearLayout, so the 20-unit top margin set here
		// spaces the rows apart.
		temp_params_register = (LinearLayout.LayoutParams)temp_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_password_phone.getLayoutParams();
		params_register.width = (int)(50*SDKConfig.heightScale);
		params_register.height = (int)(50*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_password_phone.getLayoutParams();
		params_register.width = (int)(640*SDKConfig.widthScale);
		params_register.height = (int)(76*SDKConfig.heightScale);
		
		//4.set checkpassword size and margins
		temp_layout = (RelativeLayout)findViewById(ResourceIds.getViewId(this, "register_checkpassword_part_phone"));
		temp_params_register = (LinearLayout.LayoutParams)temp_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_checkpassword_phone.getLayoutParams();
		params_register.width = (int)(50*SDKConfig.heightScale);
		params_register.height = (int)(50*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_checkpassword_phone.getLayoutParams();
		params_register.width = (int)(640*SDKConfig.widthScale);
		params_register.height = (int)(76*SDKConfig.heightScale);
		
		//5.set vcode size and margins
		temp_vcode_layout = (LinearLayout)findViewById(ResourceIds.getViewId(this, "register_vcode_part_phone"));	
		temp_params_register = (LinearLayout.LayoutParams)temp_vcode_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_vcode_phone.getLayoutParams();
		params_register.width = (int)(50*SDKConfig.heightScale);
		params_register.height = (int)(50*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		
		//set vcode edittext size 
		params_register = (RelativeLayout.LayoutParams)edit_vcode_phone.getLayoutParams();
		// The code field is 270 units wide, against 640 for the other fields, to leave room in its
		// row for the 240-unit SMS button and its 20-unit margin.
		params_register.width = (int)(270*SDKConfig.widthScale);
		params_register.height = (int)(76*SDKConfig.heightScale);
		
		temp_params_register = (LinearLayout.LayoutParams)get_vode_phone.getLayoutParams();
		temp_params_register.width = (int)(240*SDKConfig.widthScale);
		temp_params_register.height = (int)(76*SDKConfig.heightScale);
		temp_params_register.setMargins((int)(20*SDKConfig.widthScale), 0, 0, 0);
		
		// Requests an SMS code for the typed phone number. The checks run in this order: countdown
		// active, empty number, invalid number. Only after all three pass does it start the
		// countdown and send the request.
		get_vode_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown lock. A second tap while the 60-second timer runs only shows a
				// toast and sends nothing.
				if(mTimer != null) {
					Toast.makeText(ZenviTraSDKRegisterActivity.this, "操作太快了，先休息一会吧！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Surrounding spaces are trimmed, so a field holding only spaces counts as empty
				// and is rejected by the check below.
				String phone = edit_account_phone.getText().toString().trim();
				
				if(phone.equals("")) {
					Toast.makeText(ZenviTraSDKRegisterActivity.this, "获取验证码需要确认手机号，请输入您的手机号码！", Toast.LENGTH_SHORT).show();
					return;
				}
									
				// The phone format is checked before the countdown starts, so a rejected number
				// does not lock the button.
				if(!AccountValidator.isValidPhone(phone)) {
					Toast.makeText(ZenviTraSDKRegisterActivity.this, "不是正确的手机号码，请您先确认！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// mTimer was null here because of the early return above. The countdown starts
				// before the SMS request, so the button stays locked even if the server then
				// reports an error.
				if(mTimer == null) {
					mTimer = new Timer();
				}
				//60 second countdown before another code can be requested
				TimerTask mTimerTask = new TimerTask() {
					
					@Override
					public void run() {
						// The task runs once per second. Each of the first 60 runs increments
						// count and asks the handler to show 60-count: after 1 s the label reads
						// 59, after 60 s it reads 0. The 61st run takes the else branch and ends
						// the countdown.
						if(count < 60) {
							count++;
							handler.sendEmptyMessage(1);
						}else {
							// Cancelling the Timer ends its thread. Setting mTimer to null reopens
							// the lock checked at the top of onClick, and resetting count to zero
							// makes the next countdown start from 60 again.
							mTimer.cancel();
							mTimer = null;
							count = 0;
							handler.sendEmptyMessage(2);
						}
					}
				};
				// The 1000 ms initial delay means the label first changes one second after the
				// tap, and the period of 1000 ms makes each later step one second.
				mTimer.schedule(mTimerTask, 1000, 1000);
				
				// The dialog cannot be closed by touching outside it, so it stays up until the SMS
				// callback dismisses it.
				tip = new ProgressDialog(ZenviTraSDKRegisterActivity.this);
				tip.setCanceledOnTouchOutside(false);
    			tip.setMessage("获取手机校验码...");
    			tip.show();
    			
    			if(mGetSMSVCodeTask == null) {
    				mGetSMSVCodeTask = SmsApi.create();
    			} 
    			// The action name "reg_sms" and the app id go with the phone number. On success,
    			// the returned vkey ties a later registration to this SMS.
    			mGetSMSVCodeTask.requestSmsCode("reg_sms", SDKConfig.appId, phone, new SmsCodeCallback() {
					
					@Override
					public void onGetSMSVCodeResult(String err_code, String err_msg, String vkey,
							byte ltimes) {
						Log.d(TAG, "err_code = " + err_code + " err_msg = " + err_msg + " vkey = " + vkey + " ltimes = " + ltimes);
    					if(tip != null) {
    						tip.dismiss();
    						tip = null;
    					}
    					// Only err_code "1" counts as success. The key and ltimes are stored only
    					// then, so a failed request leaves the key from any earlier successful
    					// request in place.
    					if(err_code.equals("1")) {
    						phone_vcode_key = vkey;
    						phone_ltimes = ltimes;
    					}else {
    						// Server failures only show err_msg in a toast. The countdown keeps
    						// running, so the user must wait before trying again.
    						Toast.makeText(ZenviTraSDKRegisterActivity.this, "操作失败: " + err_msg, Toast.LENGTH_SHORT).show();
    					}
					}
				});
			}
		});
		
		//set email register module size
		//1.set email_operatePart margins
		para = (RelativeLayout.LayoutParams)email_OperatePart.getLayoutParams();
		// The email panel gets the same margins as the phone panel, so the two tabs line up when
		// switched.
		para.setMargins((int)(30*SDKConfig.widthScale), (int)(20*SDKConfig.heightScale), 0, 0);
		
		//2.set account size and margins
		params_register = (RelativeLayout.LayoutParams)icon_account_email.getLayoutParams();
		params_register.width = (int)(50*SDKConfig.heightScale);
		params_register.height = (int)(50*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_account_email.getLayoutParams();
		params_register.width = (int)(640*SDKConfig.widthScale);
		params_register.height = (int)(76*SDKConfig.heightScale);
		
		//3.set password size and margins
		temp_layout = (RelativeLayout)findViewById(ResourceIds.getViewId(this, "register_password_part_email"));
		temp_params_register = (LinearLayout.LayoutParams)temp_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_password_email.getLayoutParams();
		params_register.width = (int)(50*SDKConfig.heightScale);
		params_register.height = (int)(50*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_password_email.getLayoutParams();
		params_register.width = (int)(640*SDKConfig.widthScale);
		params_register.height = (int)(76*SDKConfig.heightScale);
		
		//4.set checkpassword size and margins
		temp_layout = (RelativeLayout)findViewById(ResourceIds.getViewId(this, "register_checkpassword_part_email"));
		temp_params_register = (LinearLayout.LayoutParams)temp_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_checkpassword_email.getLayoutParams();
		params_register.width = (int)(50*SDKConfig.heightScale);
		params_register.height = (int)(50*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_checkpassword_email.getLayoutParams();
		params_register.width = (int)(640*SDKConfig.widthScale);
		params_register.height = (int)(76*SDKConfig.heightScale);
		
		//5.set vcode size and margins
		temp_vcode_layout = (LinearLayout)findViewById(ResourceIds.getViewId(this, "register_vcode_part_email"));
		temp_params_register = (LinearLayout.LayoutParams)temp_vcode_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_vcode_email.getLayoutParams();
		params_register.width = (int)(50*SDKConfig.heightScale);
		params_register.height = (int)(50*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		//set vcode edittext size 
		params_register = (RelativeLayout.LayoutParams)edit_vcode_email.getLayoutParams();
		params_register.width = (int)(270*SDKConfig.widthScale);
		params_register.height = (int)(76*SDKConfig.heightScale);
		//set vcode getting image size
		
		temp_params_register = (LinearLayout.LayoutParams)img_vcode_email.getLayoutParams();
		// The image code view is 120 by 76 units, with a 14-unit gap from the code field, and it
		// sits in the same LinearLayout row as the refresh text.
		temp_params_register.width = (int)(120*SDKConfig.widthScale);
		temp_params_register.height = (int)(76*SDKConfig.heightScale);
		temp_params_register.setMargins((int)(14*SDKConfig.widthScale), 0, 0, 0);
		
		temp_params_register = (LinearLayout.LayoutParams)get_vcode_email.getLayoutParams();
		temp_params_register.setMargins((int)(20*SDKConfig.widthScale), 0, 0, 0);
		// Tapping the refresh text loads a new image code and key. It calls mGetVCodeTask
		// directly, which the email tab listener creates on its first click.
		get_vcode_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mGetVCodeTask.requestVCode(new VCodeCallback() {
					
					@Override
					public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
						img_vcode_email.setBackgroundDrawable(drawable);
						email_vcode_key = vkey;
					}
				});
			}
		});
		
		//set commit size and margins
		params_register = (RelativeLayout.LayoutParams)commit.getLayoutParams();
		// With widthScale 1.5 and heightScale 1.5, the landscape commit button is 870 by 165 px,
		// with a 30 px bottom margin.
		params_register.width = (int)(580*SDKConfig.widthScale);
		params_register.height = (int)(110*SDKConfig.heightScale);
		params_register.setMargins(0, 0, 0, (int)(20*SDKConfig.heightScale));
		
		// Validates and submits the fields of the active tab. Both branches send the same
		// "registry" request through loginWithVCode, differing only in which fields they read and
		// which verification key they send.
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Any currentPage value other than 1 or 2 matches no case, and the click does
				// nothing.
				switch(currentPage) {
				case 1:
					//phone register procedure
					String uname = edit_account_phone.getText().toString().trim();
					String pwd = edit_password_phone.getText().toString().trim();
					String check_pwd = edit_checkpassword_phone.getText().toString().trim();
					String vcode = edit_vcode_phone.getText().toString().trim();
					
					// The password is hashed before validation. The request and SharedPreferences
					// use this MD5 value, while the checks below use the plain text.
					String pwdmd5 = HttpRequest.md5(pwd);	

					// All four fields must be non-empty after trimming. Unlike the other checks,
					// this branch shows a toast without returning, and the break after the else
					// block ends the case.
					if(uname.equals("") || pwd.equals("") || check_pwd.equals("") || vcode.equals("")) {
						Toast.makeText(ZenviTraSDKRegisterActivity.this, "输入信息不全，请确认后重新注册！", Toast.LENGTH_SHORT).show();
					}else {
						// The match is checked before the length, so a pair that differs and is
						// short reports only the mismatch. For example, "abc" and "abd" fail here,
						// while "abc" twice fails the six-character rule below.
						if(!pwd.equals(check_pwd)) {
							Toast.makeText(ZenviTraSDKRegisterActivity.this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
							return;
						}
						else if(pwd.length() < 6) {
							Toast.makeText(ZenviTraSDKRegisterActivity.this, "请输入最少六位数的密码！", Toast.LENGTH_SHORT).show();
							return;
						}
						// The dialog appears only once every local check has passed, so validation
						// errors never leave a dialog showing.
						tip = new ProgressDialog(ZenviTraSDKRegisterActivity.this);
						tip.setCanceledOnTouchOutside(false);
		    			tip.setMessage("正在注册示例账号...");
		    			tip.show();
						
						// SDKConfig.userName is set before the request is sent, whether or not
						// registration then succeeds. The success callback reads it back when
						// saving to SharedPreferences.
						SDKConfig.userName = uname;
		    			if(mRegisterTask == null) {
		    				mRegisterTask = LoginExtApi.create();
		    			}
		    			// Sends the phone number as the account name, the MD5 password, the typed
		    			// SMS code and phone_vcode_key. If no SMS request has succeeded yet, the
		    			// key is still the empty string.
		    			mRegisterTask.loginWithVCode("registry",uname, pwdmd5, vcode, phone_vcode_key,SDKConfig.appId, SDKConfig.channelId, new UserActionCallback() {
		    				
		    				@Override
		    				public void onGetUserActionResult(String err_code, String err_msg, String token,
		    						String uid, String unick, String time, String maxage) {
		    					Log.d(TAG, "err_code = " + err_code + " err_msg = " + err_msg + " uid = " + uid + " unick = " + unick + " time = " + time + " alivetime = " + maxage);
		    					// The dialog is dismissed first, so it closes on both success and
		    					// failure.
		    					if(tip != null) {
		    						tip.dismiss();
		    						tip = null;
		    					}
		    					// err_code "1" is the only success value. Any other value goes to
		    					// the error branch below.
		    					if(err_code.equals("1")) {
		    						
		    						//first save account&password info to shared preferences
									SharedPreferences.Editor editor = ZenviTraSDKRegisterActivity.this.getSharedPreferences("hysdk_login_info", Context.MODE_PRIVATE).edit();
									// The account name and hashed password go to the private
									// "hysdk_login_info" file, overwriting any earlier login.
									editor.putString("uname", SDKConfig.userName);
									editor.putString("password", pwdmd5);
									// commit writes to disk synchronously, before the session
									// fields below are copied, so the saved login is in place even
									// if the activity finishes right after.
									editor.commit();
									
		    						// A success that includes a token or a server time counts as
		    						// registration with automatic login. If both are empty, the
		    						// login is saved but the screen stays open.
		    						if(!token.equals("") || !time.equals("")) {
		    							//register and auto login, so we save token and uid and unick to app config module			
		    							SDKConfig.token = token;
		    							// The session fields are copied into SDKConfig before the
		    							// message is posted, so anything handling it can read
		    							// them.
		    							SDKConfig.uid = uid;
		    							SDKConfig.unick = unick;
		    							SDKConfig.serverTime = time;

		    							//login message
		    							Message msg = new Message();
		    							// Message what 1 carries maxage in obj to the static
		    							// handler of the common SDK class. What that handler does
		    							// with it is decided there.
		    							msg.what = 1;
		    							msg.obj = maxage;
		    							ZenviTraSDKCommon.handler.sendMessage(msg);
		    							
		    							// The activity closes only on this automatic login path.
		    							// Failures and successes without a token keep the form
		    							// open.
		    							finish();
		    						}
		    					}else {
		    						//error message
		    						Message msg = new Message();
			    					// Errors go to the same shared handler as message what 3 with
			    					// err_msg, and the form stays open so the user can try again.
			    					msg.what = 3;
			    					msg.obj = err_msg;
			    					ZenviTraSDKCommon.handler.sendMessage(msg);
		    					}
		    					
		    				}
		    			});
		    			// Logs only the account name, once the request has been handed off and
		    			// before any result arrives.
		    			Log.d(TAG, "uname = " + uname);
						
					}
					break;
					
				case 2:
					//email register procedure
					String emulname = edit_account_email.getText().toString().trim();
					String empwd = edit_password_email.getText().toString().trim();
					String emcheck_pwd = edit_checkpassword_email.getText().toString().trim();
					String emvcode = edit_vcode_email.getText().toString().trim();
					
					// As in the phone branch, this is the MD5 of the trimmed password, and it is
					// both sent and saved.
					String empwdmd5 = HttpRequest.md5(empwd);
					if(emulname.equals("") || empwd.equals("") || emcheck_pwd.equals("") || emvcode.equals("")) {
						Toast.makeText(ZenviTraSDKRegisterActivity.this, "输入信息不全，请确认后重新注册！", Toast.LENGTH_SHORT).show();
						// On incomplete input, the image code is refreshed as well as showing the
						// toast, so the image and email_vcode_key stay a fresh pair for the next
						// try.
						mGetVCodeTask.requestVCode(new VCodeCallback() {
							
							@Override
							public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
								img_vcode_email.setBackgroundDrawable(drawable);
								email_vcode_key = vkey;
							}
						});
					}else {
						if(!emulname.matches("[\\w.]+@\\w+(\\.\\w+)+")) { // not match email pattern
			    			Toast.makeText(ZenviTraSDKRegisterActivity.this, "账号不是正确的邮箱，请重新输入！", Toast.LENGTH_SHORT).show();
			    			mGetVCodeTask.requestVCode(new VCodeCallback() {
								
								@Override
								public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
									img_vcode_email.setBackgroundDrawable(drawable);
									email_vcode_key = vkey;
								}
							});
			    			return;
			    		}
						
			    		// A mismatch also refreshes the image code before returning. The failed
			    		// attempt counts as having used the old code.
			    		if(!empwd.equals(emcheck_pwd)) {
							Toast.makeText(ZenviTraSDKRegisterActivity.this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
							mGetVCodeTask.requestVCode(new VCodeCallback() {
								
								@Override
								public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
									img_vcode_email.setBackgroundDrawable(drawable);
									email_vcode_key = vkey;
								}
							});
							return;
						}else if(empwd.length() < 6) {
							// A password shorter than six characters returns without refreshing
							// the image, so the current code and key can still be used for the
							// next attempt.
							Toast.makeText(ZenviTraSDKRegisterActivity.this, "请输入最少六位数的密码！", Toast.LENGTH_SHORT).show();
							return;
						}
						tip = new ProgressDialog(ZenviTraSDKRegisterActivity.this);
						tip.setCanceledOnTouchOutside(false);
		    			tip.setMessage("正在注册示例账号...");
		    			tip.show();
						
						// As on the phone path, the email address is stored as the account name
						// before the request is sent.
						SDKConfig.userName = emulname;
		    			if(mRegisterTask == null) {
		    				mRegisterTask = LoginExtApi.create();
		    			}
		    			// The email request sends email_vcode_key for the image now shown,
		    			// together with the code the user typed from it.
		    			mRegisterTask.loginWithVCode("registry", emulname, empwdmd5, emvcode, email_vcode_key, SDKConfig.appId, SDKConfig.channelId,new UserActionCallback() {
		    				
		    				@Override
		    				public void onGetUserActionResult(String err_code, String err_msg, String token,
		    						String uid, String unick, String time, String maxage) {
		    					Log.d(TAG, "err_code = " + err_code + " err_msg = " + err_msg + " uid = " + uid + " unick = " + unick + " time = " + time + " alivetime = "+ maxage);
		    					if(tip != null) {
		    						tip.dismiss();
		    						tip = null;
		    					}
		    					if(err_code.equals("1")) {
		    						
		    						//first save account&password info to shared preferences
									SharedPreferences.Editor editor = ZenviTraSDKRegisterActivity.this.getSharedPreferences("hysdk_login_info", Context.MODE_PRIVATE).edit();
									// Saved under the same keys as a phone registration, so
									// whichever account registered last replaces the stored login.
									editor.putString("uname", SDKConfig.userName);
									editor.putString("password", empwdmd5);
									editor.commit();
									
		    						// Same rule as on the phone path: a non-empty token or time
		    						// means the server logged the user in, and the screen closes.
		    						if(!token.equals("") || !time.equals("")) { //register and auto login, so we save token and uid and unick to app config module			
		    							SDKConfig.token = token;
		    							SDKConfig.uid = uid;
		    							SDKConfig.unick = unick;
		    							SDKConfig.serverTime = time;

		    							//login message
		    							Message msg = new Message();
		    							msg.what = 1;
		    							msg.obj = maxage;
		    							ZenviTraSDKCommon.handler.sendMessage(msg);
		    							
		    							finish();
		    						}
		    					}else {
		    						//error message
		    						Message msg = new Message();
			    					msg.what = 3;
			    					msg.obj = err_msg;
			    					ZenviTraSDKCommon.handler.sendMessage(msg);
			    					// After a server error the email path loads a new image code,
			    					// which the phone path does not do. Any code the user typed
			    					// from the old image must then be entered again.
			    					mGetVCodeTask.requestVCode(new VCodeCallback() {
										
										@Override
										public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
											img_vcode_email.setBackgroundDrawable(drawable);
											email_vcode_key = vkey;
										}
									});
		    					}
		    					
		    				}
		    			});
		    			Log.d(TAG, "uname = " + emulname);
						
					}
					break;
					
				}
			}
		});
	}

	/**
	 * Portrait counterpart of initControllersLandscape. It uses the same structure and listener
	 * logic with taller rows, larger icons and different panel and button sizes. It must be kept
	 * in step with the landscape method, because only one of the two runs, chosen by orientation
	 * in onCreate.
	 */
	private void initControllersPortrait() {
		RelativeLayout.LayoutParams para, params_register, temp_params;
		LinearLayout.LayoutParams temp_params_register;
		RelativeLayout temp_layout;
		LinearLayout temp_vcode_layout;
		//set registerPart size
		para = (RelativeLayout.LayoutParams)registerPart.getLayoutParams();
		// Portrait makes the panel narrower and taller: 600 by 860 units, against 700 by 680 in
		// landscape.
		para.width = (int)(600*SDKConfig.widthScale);
		para.height = (int)(860*SDKConfig.heightScale);
		
		//set title height
		temp_params = (RelativeLayout.LayoutParams)title.getLayoutParams();
		temp_params.height = (int)(120*SDKConfig.heightScale);
		
		//set phone register module size
		//1.set phone_operatePart margins
		para = (RelativeLayout.LayoutParams)phone_OperatePart.getLayoutParams();
		para.setMargins((int)(30*SDKConfig.widthScale), (int)(40*SDKConfig.heightScale), 0, 0);
		
		//2.set account name  size and margins
		params_register = (RelativeLayout.LayoutParams)icon_account_phone.getLayoutParams();
		params_register.width = (int)(56*SDKConfig.heightScale);
		params_register.height = (int)(56*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_account_phone.getLayoutParams();
		params_register.width = (int)(540*SDKConfig.widthScale);
		params_register.height = (int)(84*SDKConfig.heightScale);
		
		//3.set password size and margins
		temp_layout = (RelativeLayout)findViewById(ResourceIds.getViewId(this, "register_password_part_phone"));
		temp_params_register = (LinearLayout.LayoutParams)temp_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_password_phone.getLayoutParams();
		params_register.width = (int)(56*SDKConfig.heightScale);
		params_register.height = (int)(56*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_password_phone.getLayoutParams();
		params_register.width = (int)(540*SDKConfig.widthScale);
		params_register.height = (int)(84*SDKConfig.heightScale);
		
		//4.set checkpassword size and margins
		temp_layout = (RelativeLayout)findViewById(ResourceIds.getViewId(this, "register_checkpassword_part_phone"));
		temp_params_register = (LinearLayout.LayoutParams)temp_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_checkpassword_phone.getLayoutParams();
		params_register.width = (int)(56*SDKConfig.heightScale);
		params_register.height = (int)(56*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_checkpassword_phone.getLayoutParams();
		params_register.width = (int)(540*SDKConfig.widthScale);
		params_register.height = (int)(84*SDKConfig.heightScale);
		
		//5.set vcode size and margins
		temp_vcode_layout = (LinearLayout)findViewById(ResourceIds.getViewId(this, "register_vcode_part_phone"));	
		temp_params_register = (LinearLayout.LayoutParams)temp_vcode_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_vcode_phone.getLayoutParams();
		params_register.width = (int)(56*SDKConfig.heightScale);
		params_register.height = (int)(56*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		
		//set vcode edittext size 
		params_register = (RelativeLayout.LayoutParams)edit_vcode_phone.getLayoutParams();
		params_register.width = (int)(280*SDKConfig.widthScale);
		params_register.height = (int)(84*SDKConfig.heightScale);
		
		temp_params_register = (LinearLayout.LayoutParams)get_vode_phone.getLayoutParams();
		temp_params_register.width = (int)(240*SDKConfig.widthScale);
		temp_params_register.height = (int)(80*SDKConfig.heightScale);
		temp_params_register.setMargins((int)(20*SDKConfig.widthScale), 0, 0, 0);
		
		// Same SMS flow as the landscape listener: lock check, empty and format checks, countdown
		// start, then the "reg_sms" request.
		get_vode_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mTimer != null) {
					Toast.makeText(ZenviTraSDKRegisterActivity.this, "操作太快了，先休息一会吧！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				String phone = edit_account_phone.getText().toString().trim();
				
				if(phone.equals("")) {
					Toast.makeText(ZenviTraSDKRegisterActivity.this, "获取验证码需要确认手机号，请输入您的手机号码！", Toast.LENGTH_SHORT).show();
					return;
				}
									
				if(!AccountValidator.isValidPhone(phone)) {
					Toast.makeText(ZenviTraSDKRegisterActivity.this, "不是正确的手机号码，请您先确认！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(mTimer == null) {
					mTimer = new Timer();
				}
				//60 second countdown before another code can be requested
				TimerTask mTimerTask = new TimerTask() {
					
					@Override
					public void run() {
						// The countdown rule matches the landscape task: 60 ticks at one-second
						// steps update the label, and the 61st run cancels the timer and resets
						// count.
						if(count < 60) {
							count++;
							handler.sendEmptyMessage(1);
						}else {
							mTimer.cancel();
							mTimer = null;
							count = 0;
							handler.sendEmptyMessage(2);
						}
					}
				};
				mTimer.schedule(mTimerTask, 1000, 1000);
				
				tip = new ProgressDialog(ZenviTraSDKRegisterActivity.this);
				tip.setCanceledOnTouchOutside(false);
    			tip.setMessage("获取手机校验码...");
    			tip.show();
    			
    			if(mGetSMSVCodeTask == null) {
    				mGetSMSVCodeTask = SmsApi.create();
    			} 
    			mGetSMSVCodeTask.requestSmsCode("reg_sms", SDKConfig.appId, phone, new SmsCodeCallback() {
					
					@Override
					public void onGetSMSVCodeResult(String err_code, String err_msg, String vkey,
							byte ltimes) {
						Log.d(TAG, "err_code = " + err_code + " err_msg = " + err_msg + " vkey = " + vkey + " ltimes = " + ltimes);
    					if(tip != null) {
    						tip.dismiss();
    						tip = null;
    					}
    					if(err_code.equals("1")) {
    						phone_vcode_key = vkey;
    						phone_ltimes = ltimes;
    					}else {
    						Toast.makeText(ZenviTraSDKRegisterActivity.this, "操作失败: " + err_msg, Toast.LENGTH_SHORT).show();
    					}
					}
				});
			}
		});
		
		//set email register module size
		//1.set email_operatePart margins
		para = (RelativeLayout.LayoutParams)email_OperatePart.getLayoutParams();
		para.setMargins((int)(30*SDKConfig.widthScale), (int)(40*SDKConfig.heightScale), 0, 0);
		
		//2.set account size and margins
		params_register = (RelativeLayout.LayoutParams)icon_account_email.getLayoutParams();
		params_register.width = (int)(56*SDKConfig.heightScale);
		params_register.height = (int)(56*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_account_email.getLayoutParams();
		params_register.width = (int)(540*SDKConfig.widthScale);
		params_register.height = (int)(84*SDKConfig.heightScale);
		
		//3.set password size and margins
		temp_layout = (RelativeLayout)findViewById(ResourceIds.getViewId(this, "register_password_part_email"));
		temp_params_register = (LinearLayout.LayoutParams)temp_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_password_email.getLayoutParams();
		params_register.width = (int)(56*SDKConfig.heightScale);
		params_register.height = (int)(56*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_password_email.getLayoutParams();
		params_register.width = (int)(540*SDKConfig.widthScale);
		params_register.height = (int)(84*SDKConfig.heightScale);
		
		//4.set checkpassword size and margins
		temp_layout = (RelativeLayout)findViewById(ResourceIds.getViewId(this, "register_checkpassword_part_email"));
		temp_params_register = (LinearLayout.LayoutParams)temp_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_checkpassword_email.getLayoutParams();
		params_register.width = (int)(56*SDKConfig.heightScale);
		params_register.height = (int)(56*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		params_register = (RelativeLayout.LayoutParams)edit_checkpassword_email.getLayoutParams();
		params_register.width = (int)(540*SDKConfig.widthScale);
		params_register.height = (int)(84*SDKConfig.heightScale);
		
		//5.set vcode size and margins
		temp_vcode_layout = (LinearLayout)findViewById(ResourceIds.getViewId(this, "register_vcode_part_email"));
		temp_params_register = (LinearLayout.LayoutParams)temp_vcode_layout.getLayoutParams();
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		params_register = (RelativeLayout.LayoutParams)icon_vcode_email.getLayoutParams();
		params_register.width = (int)(56*SDKConfig.heightScale);
		params_register.height = (int)(56*SDKConfig.heightScale);
		params_register.setMargins((int)(10*SDKConfig.widthScale), 0, 0, 0);
		//set vcode edittext size 
		params_register = (RelativeLayout.LayoutParams)edit_vcode_email.getLayoutParams();
		params_register.width = (int)(300*SDKConfig.widthScale);
		params_register.height = (int)(84*SDKConfig.heightScale);
		//set vcode getting image size
		
		temp_params_register = (LinearLayout.LayoutParams)img_vcode_email.getLayoutParams();
		temp_params_register.width = (int)(200*SDKConfig.widthScale);
		temp_params_register.height = (int)(80*SDKConfig.heightScale);
		temp_params_register.setMargins((int)(20*SDKConfig.widthScale), 0, 0, 0);
		
		temp_params_register = (LinearLayout.LayoutParams)get_vcode_email.getLayoutParams();
		// In portrait the refresh text gets a top margin, not a left one, so it sits below the
		// image code.
		temp_params_register.setMargins(0, (int)(20*SDKConfig.heightScale), 0, 0);
		
		get_vcode_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mGetVCodeTask.requestVCode(new VCodeCallback() {
					
					@Override
					public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
						img_vcode_email.setBackgroundDrawable(drawable);
						email_vcode_key = vkey;
					}
				});
			}
		});
		
		//set commit size and margins
		params_register = (RelativeLayout.LayoutParams)commit.getLayoutParams();
		params_register.width = (int)(400*SDKConfig.widthScale);
		params_register.height = (int)(116*SDKConfig.heightScale);
		params_register.setMargins(0, 0, 0, (int)(80*SDKConfig.heightScale));
		
		// Same commit logic as in landscape. Only the button's size and bottom margin set above
		// differ.
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				switch(currentPage) {
				case 1:
					//phone register procedure
					String uname = edit_account_phone.getText().toString().trim();
					String pwd = edit_password_phone.getText().toString().trim();
					String check_pwd = edit_checkpassword_phone.getText().toString().trim();
					String vcode = edit_vcode_phone.getText().toString().trim();
					
					String pwdmd5 = HttpRequest.md5(pwd);	

					if(uname.equals("") || pwd.equals("") || check_pwd.equals("") || vcode.equals("")) {
						Toast.makeText(ZenviTraSDKRegisterActivity.this, "输入信息不全，请确认后重新注册！", Toast.LENGTH_SHORT).show();
					}else {
						if(!pwd.equals(check_pwd)) {
							Toast.makeText(ZenviTraSDKRegisterActivity.this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
							return;
						}
						else if(pwd.length() < 6) {
							Toast.makeText(ZenviTraSDKRegisterActivity.this, "请输入最少六位数的密码！", Toast.LENGTH_SHORT).show();
							return;
						}
						tip = new ProgressDialog(ZenviTraSDKRegisterActivity.this);
						tip.setCanceledOnTouchOutside(false);
		    			tip.setMessage("正在注册示例账号...");
		    			tip.show();
						
						SDKConfig.userName = uname;
		    			if(mRegisterTask == null) {
		    				mRegisterTask = LoginExtApi.create();
		    			}
		    			// As in landscape, phone registration sends the stored SMS key, which is
		    			// the empty string until an SMS request has succeeded.
		    			mRegisterTask.loginWithVCode("registry",uname, pwdmd5, vcode, phone_vcode_key,SDKConfig.appId, SDKConfig.channelId, new UserActionCallback() {
		    				
		    				@Override
		    				public void onGetUserActionResult(String err_code, String err_msg, String token,
		    						String uid, String unick, String time, String maxage) {
		    					Log.d(TAG, "err_code = " + err_code + " err_msg = " + err_msg + " uid = " + uid + " unick = " + unick + " time = " + time + " alivetime = " + maxage);
		    					if(tip != null) {
		    						tip.dismiss();
		    						tip = null;
		    					}
		    					if(err_code.equals("1")) {
		    						
		    						//first save account&password info to shared preferences
									SharedPreferences.Editor editor = ZenviTraSDKRegisterActivity.this.getSharedPreferences("hysdk_login_info", Context.MODE_PRIVATE).edit();
									editor.putString("uname", SDKConfig.userName);
									editor.putString("password", pwdmd5);
									editor.commit();
									
		    						if(!token.equals("") || !time.equals("")) {
		    							//register and auto login, so we save token and uid and unick to app config module			
		    							SDKConfig.token = token;
		    							SDKConfig.uid = uid;
		    							SDKConfig.unick = unick;
		    							SDKConfig.serverTime = time;

		    							//login message
		    							Message msg = new Message();
		    							msg.what = 1;
		    							msg.obj = maxage;
		    							ZenviTraSDKCommon.handler.sendMessage(msg);
		    							
		    							finish();
		    						}
		    					}else {
		    						//error message
		    						Message msg = new Message();
			    					msg.what = 3;
			    					msg.obj = err_msg;
			    					ZenviTraSDKCommon.handler.sendMessage(msg);
		    					}
		    					
		    				}
		    			});
		    			Log.d(TAG, "uname = " + uname);
						
					}
					break;
					
				case 2:
					//email register procedure
					String emulname = edit_account_email.getText().toString().trim();
					String empwd = edit_password_email.getText().toString().trim();
					String emcheck_pwd = edit_checkpassword_email.getText().toString().trim();
					String emvcode = edit_vcode_email.getText().toString().trim();
					
					String empwdmd5 = HttpRequest.md5(empwd);
					if(emulname.equals("") || empwd.equals("") || emcheck_pwd.equals("") || emvcode.equals("")) {
						Toast.makeText(ZenviTraSDKRegisterActivity.this, "输入信息不全，请确认后重新注册！", Toast.LENGTH_SHORT).show();
						mGetVCodeTask.requestVCode(new VCodeCallback() {
							
							@Override
							public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
								img_vcode_email.setBackgroundDrawable(drawable);
								email_vcode_key = vkey;
							}
						});
					}else {
						if(!emulname.matches("[\\w.]+@\\w+(\\.\\w+)+")) { // not match email pattern
			    			Toast.makeText(ZenviTraSDKRegisterActivity.this, "账号不是正确的邮箱，请重新输入！", Toast.LENGTH_SHORT).show();
			    			mGetVCodeTask.requestVCode(new VCodeCallback() {
								
								@Override
								public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
									img_vcode_email.setBackgroundDrawable(drawable);
									email_vcode_key = vkey;
								}
							});
			    			return;
			    		}
						
			    		if(!empwd.equals(emcheck_pwd)) {
							Toast.makeText(ZenviTraSDKRegisterActivity.this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
							mGetVCodeTask.requestVCode(new VCodeCallback() {
								
								@Override
								public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
									img_vcode_email.setBackgroundDrawable(drawable);
									email_vcode_key = vkey;
								}
							});
							return;
						}else if(empwd.length() < 6) {
							Toast.makeText(ZenviTraSDKRegisterActivity.this, "请输入最少六位数的密码！", Toast.LENGTH_SHORT).show();
							return;
						}
						tip = new ProgressDialog(ZenviTraSDKRegisterActivity.this);
						tip.setCanceledOnTouchOutside(false);
		    			tip.setMessage("正在注册示例账号...");
		    			tip.show();
						
						SDKConfig.userName = emulname;
		    			if(mRegisterTask == null) {
		    				mRegisterTask = LoginExtApi.create();
		    			}
		    			mRegisterTask.loginWithVCode("registry", emulname, empwdmd5, emvcode, email_vcode_key, SDKConfig.appId, SDKConfig.channelId,new UserActionCallback() {
		    				
		    				@Override
		    				public void onGetUserActionResult(String err_code, String err_msg, String token,
		    						String uid, String unick, String time, String maxage) {
		    					Log.d(TAG, "err_code = " + err_code + " err_msg = " + err_msg + " uid = " + uid + " unick = " + unick + " time = " + time + " alivetime = "+ maxage);
		    					if(tip != null) {
		    						tip.dismiss();
		    						tip = null;
		    					}
		    					if(err_code.equals("1")) {
		    						
		    						//first save account&password info to shared preferences
									SharedPreferences.Editor editor = ZenviTraSDKRegisterActivity.this.getSharedPreferences("hysdk_login_info", Context.MODE_PRIVATE).edit();
									editor.putString("uname", SDKConfig.userName);
									editor.putString("password", empwdmd5);
									editor.commit();
									
		    						if(!token.equals("") || !time.equals("")) { //register and auto login, so we save token and uid and unick to app config module			
		    							SDKConfig.token = token;
		    							SDKConfig.uid = uid;
		    							SDKConfig.unick = unick;
		    							SDKConfig.serverTime = time;

		    							//login message
		    							Message msg = new Message();
		    							msg.what = 1;
		    							msg.obj = maxage;
		    							ZenviTraSDKCommon.handler.sendMessage(msg);
		    							
		    							finish();
		    						}
		    					}else {
		    						//error message
		    						Message msg = new Message();
			    					msg.what = 3;
			    					msg.obj = err_msg;
			    					ZenviTraSDKCommon.handler.sendMessage(msg);
			    					// The portrait email path also refreshes the image code after
			    					// a server error, so the next attempt uses a new image and
			    					// key.
			    					mGetVCodeTask.requestVCode(new VCodeCallback() {
										
										@Override
										public void onGetVCodeResult(BitmapDrawable drawable, String vkey) {
											img_vcode_email.setBackgroundDrawable(drawable);
											email_vcode_key = vkey;
										}
									});
		    					}
		    					
		    				}
		    			});
		    			Log.d(TAG, "uname = " + emulname);
						
					}
					break;
					
				}
			}
		});
	}
	
	//1: countdown tick, 2: countdown finished
	Handler handler = new Handler(){
		// The Handler is created while the activity is constructed, on the main thread, so
		// handleMessage runs there. That lets the Timer thread change the button label only by
		// sending what codes 1 and 2 to it.
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// The label shows the seconds left. With count at 15 it reads 45, and with count
				// at 60 it reads 0 for the last second before the reset.
				get_vode_phone.setText("倒计时  "+(60-count)+"秒");
				break;
			case 2:
				// Puts back the normal label once the timer has been cancelled and mTimer cleared,
				// showing that a new SMS request is allowed.
				get_vode_phone.setText("免费获取校验码");
				break;
			}
		}
		
	};

}

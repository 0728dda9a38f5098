/*
 * Runs the SDK login screen: it inflates a landscape or portrait layout chosen by
 * SDKConfig.orientation, sizes every view from design units times SDKConfig.widthScale and
 * heightScale, and wires the commit, register and verification-code controls. A valid commit
 * hashes the password, shows a modal progress dialog and a floating overlay button, and schedules
 * a Timer that sends message 1 to handler after three seconds. The handler removes the overlay,
 * calls LoginApi.login with the hash, the typed code and vcode_key, then saves the session on
 * success or forwards the error and shows the code row. The overlay click cancels the timer and
 * clears the form before anything is sent.
 */
package com.zenvitra.sdk.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.sdk.account.LoginApi;
import com.zenvitra.sdk.account.UserActionCallback;
import com.zenvitra.sdk.account.VCodeApi;
import com.zenvitra.sdk.account.VCodeCallback;
import com.zenvitra.sdk.http.AccountValidator;
import com.zenvitra.sdk.http.HttpRequest;
import com.zenvitra.sdk.http.ResourceIds;
import com.zenvitra.sdk.http.SDKConfig;

import java.util.Timer;
import java.util.TimerTask;

public class ZenviTraSDKLoginActivity extends Activity
{
	final static String TAG = ZenviTraSDKLoginActivity.class.getSimpleName();
	private RelativeLayout loginPart = null;
	private ImageView title = null;
	private LinearLayout operatePart = null;
	private ImageView icon_account = null;
	EditText edit_account = null;
	private ImageView icon_password = null;
	EditText edit_password = null;
	LinearLayout vcodePart = null;
	private ImageView icon_vcode = null;
	EditText edit_vcode = null;
	ImageView img_vcode = null;
	/**
	 * Key returned with the latest code image; every VCodeCallback overwrites it, so login sends
	 * the key for the image fetched most recently, or the empty string if none was fetched.
	 */
	String vcode_key = "";
	/**
	 * Filled from the code box on each commit and read later by handler, so the value sent is the
	 * one typed at commit time.
	 */
	String vCode = null;
	private TextView getVCode = null;
	/**
	 * Created on demand when a code becomes required, in findControllers or after a failed login;
	 * the refresh and commit listeners use it without a null check.
	 */
	VCodeApi mGetVCodeTask = null;
	LoginApi mLoginTask = null;
	private ImageView commit = null;
	private ImageView register = null;
	/**
	 * Progress dialog for a pending login; whichever of the login result or the overlay click
	 * comes first dismisses it and nulls it.
	 */
	ProgressDialog tip = null;
	/**
	 * Window manager, layout and button for the overlay shown during the three-second delay;
	 * commit adds it, and handler or its own click removes it.
	 */
	WindowManager wm = null;
	WindowManager.LayoutParams params = null;
	Button floatView = null;
	/**
	 * Delay timer for the pending login; each commit cancels the previous one before making a new
	 * one.
	 */
	Timer timer = null;

	/**
	 * Must run after setContentView, since every lookup resolves an id by name against the
	 * inflated layout; it also builds, but does not show, the overlay button.
	 */
	private void findControllers()
	{
		loginPart = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "login_part"));
		title = (ImageView) findViewById(ResourceIds.getViewId(this, "title_login"));
		operatePart = (LinearLayout) findViewById(ResourceIds.getViewId(this, "operate_part"));
		icon_account = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_login_account"));
		edit_account = (EditText) findViewById(ResourceIds.getViewId(this, "edit_login_account"));
		icon_password = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_login_password"));
		edit_password = (EditText) findViewById(ResourceIds.getViewId(this, "edit_login_password"));
		vcodePart = (LinearLayout) findViewById(ResourceIds.getViewId(this, "login_vcode_part"));
		// When a code is already required, the code row is shown and a first image is fetched at
		// once.
		if (SDKConfig.needVCode)
		{
			vcodePart.setVisibility(View.VISIBLE);

			if (mGetVCodeTask == null)
				mGetVCodeTask = VCodeApi.create();
			mGetVCodeTask.requestVCode(new VCodeCallback()
			{
				@Override
				public void onGetVCodeResult(BitmapDrawable vcode_img, String login_key)
				{
					img_vcode.setBackgroundDrawable(vcode_img);
					vcode_key = login_key;
				}
			});
		}
		icon_vcode = (ImageView) findViewById(ResourceIds.getViewId(this, "icon_login_vcode"));
		edit_vcode = (EditText) findViewById(ResourceIds.getViewId(this, "edit_login_vcode"));
		img_vcode = (ImageView) findViewById(ResourceIds.getViewId(this, "image_login_vcode"));
		getVCode = (TextView) findViewById(ResourceIds.getViewId(this, "txt_login_vcode"));
		commit = (ImageView) findViewById(ResourceIds.getViewId(this, "commit_login"));
		register = (ImageView) findViewById(ResourceIds.getViewId(this, "register_login"));

		// Left padding keeps typed text clear of the icon inside each field; with widthScale 1.5
		// the landscape padding is (int)(74 * 1.5) = 111 px, and the cast truncates, so 74 * 1.35
		// = 99.9 gives 99.
		if (SDKConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			edit_account.setPadding((int) (74 * SDKConfig.widthScale), 0, 0, 0);
			edit_password.setPadding((int) (74 * SDKConfig.widthScale), 0, 0, 0);
			edit_vcode.setPadding((int) (74 * SDKConfig.widthScale), 0, 0, 0);
		}
		else if (SDKConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			edit_account.setPadding((int) (80 * SDKConfig.widthScale), 0, 0, 0);
			edit_password.setPadding((int) (80 * SDKConfig.widthScale), 0, 0, 0);
			edit_vcode.setPadding((int) (80 * SDKConfig.widthScale), 0, 0, 0);
		}

		// Built on the application context because it is added straight to the window manager
		// rather than to this activity's layout.
		floatView = new Button(getApplicationContext());
		floatView.setText("切换账号");
		floatView.setTextSize(16);
		floatView.setTextColor(Color.WHITE);
		floatView.setBackgroundResource(ResourceIds.getDrawableId(this, "hysdk_register_phone_vcode_selector"));
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		// A phone-type window sits above the activity; FLAG_NOT_FOCUSABLE keeps key input with the
		// login form and FLAG_NOT_TOUCH_MODAL passes touches outside the button to the windows
		// beneath.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.width = (int) (180 * SDKConfig.widthScale);
		params.height = (int) (80 * SDKConfig.heightScale);
		// With TOP|RIGHT gravity, x is measured in from the right edge and y down from the top, so
		// the button sits 40 by 60 scaled units from the top-right corner.
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		params.x = (int) (40 * SDKConfig.widthScale);
		params.y = (int) (60 * SDKConfig.heightScale);
		floatView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancelling the timer first stops the delayed message 1, so no login request goes
				// out for the abandoned account.
				if (timer != null) timer.cancel();
				wm.removeView(floatView);
				edit_account.setText("");
				edit_password.setText("");
				if (SDKConfig.needVCode)
				{
					edit_vcode.setText("");
					vcodePart.setVisibility(View.GONE);
					// The next account logs in without a code until the server asks for one
					SDKConfig.needVCode = false;
				}
				// The dialog cannot be cancelled by the user, so this click is one of only two
				// ways it closes.
				if (tip != null)
				{
					tip.dismiss();
					tip = null;
				}
			}
		});
	}

	/**
	 * Converts fixed landscape design sizes into pixels; icons use heightScale for both sides so
	 * they stay square whatever the aspect ratio.
	 */
	private void initControllersLandscape()
	{
		RelativeLayout.LayoutParams params_relative = null;
		LinearLayout.LayoutParams params_linear = null;

		// For example, widthScale 0.5 and heightScale 0.75 give a 350 by 510 px login panel.
		params_relative = (RelativeLayout.LayoutParams) loginPart.getLayoutParams();
		params_relative.width = (int) (700 * SDKConfig.widthScale);
		params_relative.height = (int) (680 * SDKConfig.heightScale);

		params_relative = (RelativeLayout.LayoutParams) title.getLayoutParams();
		params_relative.height = (int) (100 * SDKConfig.heightScale);

		params_relative = (RelativeLayout.LayoutParams) operatePart.getLayoutParams();
		params_relative.setMargins((int) (30 * SDKConfig.widthScale), (int) (22 * SDKConfig.heightScale), 0, 0);

		params_relative = (RelativeLayout.LayoutParams) icon_account.getLayoutParams();
		params_relative.width = (int) (50 * SDKConfig.heightScale);
		params_relative.height = (int) (50 * SDKConfig.heightScale);
		params_relative.setMargins((int) (10 * SDKConfig.widthScale), 0, 0, 0);
		params_relative = (RelativeLayout.LayoutParams) edit_account.getLayoutParams();
		params_relative.width = (int) (640 * SDKConfig.widthScale);
		params_relative.height = (int) (76 * SDKConfig.heightScale);

		// The password row is found here rather than in findControllers because only its margin is
		// changed.
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "login_password_part"));
		params_linear = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
		params_linear.setMargins(0, (int) (20 * SDKConfig.heightScale), 0, 0);

		params_relative = (RelativeLayout.LayoutParams) icon_password.getLayoutParams();
		params_relative.width = (int) (50 * SDKConfig.heightScale);
		params_relative.height = (int) (50 * SDKConfig.heightScale);
		params_relative.setMargins((int) (10 * SDKConfig.widthScale), 0, 0, 0);
		params_relative = (RelativeLayout.LayoutParams) edit_password.getLayoutParams();
		params_relative.width = (int) (640 * SDKConfig.widthScale);
		params_relative.height = (int) (76 * SDKConfig.heightScale);

		params_linear = (LinearLayout.LayoutParams) vcodePart.getLayoutParams();
		params_linear.setMargins(0, (int) (20 * SDKConfig.heightScale), 0, 0);

		params_relative = (RelativeLayout.LayoutParams) icon_vcode.getLayoutParams();
		params_relative.width = (int) (50 * SDKConfig.heightScale);
		params_relative.height = (int) (50 * SDKConfig.heightScale);
		params_relative.setMargins((int) (10 * SDKConfig.widthScale), 0, 0, 0);
		params_relative = (RelativeLayout.LayoutParams) edit_vcode.getLayoutParams();
		params_relative.width = (int) (250 * SDKConfig.widthScale);
		params_relative.height = (int) (76 * SDKConfig.heightScale);
		params_linear = (LinearLayout.LayoutParams) img_vcode.getLayoutParams();
		params_linear.width = (int) (120 * SDKConfig.widthScale);
		params_linear.height = (int) (76 * SDKConfig.heightScale);
		params_linear.setMargins((int) (14 * SDKConfig.widthScale), 0, 0, 0);
		params_linear = (LinearLayout.LayoutParams) getVCode.getLayoutParams();
		params_linear.setMargins((int) (20 * SDKConfig.widthScale), 0, 0, 0);
		// Each tap fetches a new image and key, replacing the previous key, so a code typed for an
		// older image no longer matches what is sent.
		getVCode.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mGetVCodeTask.requestVCode(new VCodeCallback()
				{
					@Override
					public void onGetVCodeResult(BitmapDrawable vcode_img, String login_key)
					{
						img_vcode.setBackgroundDrawable(vcode_img);
						vcode_key = login_key;
					}
				});
			}
		});

		params_linear = (LinearLayout.LayoutParams) commit.getLayoutParams();
		params_linear.width = (int) (340 * SDKConfig.widthScale);
		params_linear.height = (int) (90 * SDKConfig.heightScale);
		params_linear.setMargins(0, (int) (24 * SDKConfig.heightScale), 0, 0);

		// Validates input, then defers the request; nothing reaches the network from this listener
		// itself.
		commit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final String uname = edit_account.getText().toString().trim();
				final String upw = edit_password.getText().toString().trim();
				vCode = edit_vcode.getText().toString().trim();
				// The hash is computed before validation; only the hash travels through the timer,
				// the handler and the saved preferences, never the typed password.
				final String pwd = HttpRequest.md5(upw);

				// Two completeness checks: account and password always, plus the code only while a
				// code is required.
				if (SDKConfig.needVCode == false)
				{
					if (uname.equals("") || upw.equals(""))
					{
						Toast.makeText(ZenviTraSDKLoginActivity.this, "输入信息不全，请确认后重新登陆！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else
				{
					if (uname.equals("") || upw.equals("") || vCode.equals(""))
					{
						Toast.makeText(ZenviTraSDKLoginActivity.this, "输入信息不全，请确认后重新登陆！", Toast.LENGTH_SHORT).show();
						// A missing field under code mode also fetches a fresh image, so the user
						// retries with a new code.
						mGetVCodeTask.requestVCode(new VCodeCallback()
						{
							@Override
							public void onGetVCodeResult(BitmapDrawable vcode_img, String login_key)
							{
								img_vcode.setBackgroundDrawable(vcode_img);
								vcode_key = login_key;
							}
						});
						return;
					}
				}

				if (!uname.matches("[\\w.]+@\\w+(\\.\\w+)+") && !AccountValidator.isValidPhone(uname))
				{
					Toast.makeText(ZenviTraSDKLoginActivity.this, "账号格式不正确，请输入邮箱或手机号！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Made non-cancellable so the dialog stays up until the login result or the
				// overlay click dismisses it.
				tip = new ProgressDialog(ZenviTraSDKLoginActivity.this);
				tip.setCanceledOnTouchOutside(false);
				tip.setCancelable(false);
				tip.setMessage("正在登录示例平台...");
				tip.show();
				// Stored globally because the handler reads the account name from SDKConfig rather
				// than from the message.
				SDKConfig.userName = uname;
				// The overlay stays up exactly while the request is pending; handler removes it
				// when the delay ends.
				wm.addView(floatView, params);
				// A second commit within the delay cancels the first timer, so only the latest
				// attempt sends.
				if (timer != null) timer.cancel();
				// The login request is sent after 3 s; the floating button cancels it to switch account
				timer = new Timer();
				TimerTask task = new TimerTask()
				{
					@Override
					public void run()
					{
						// The Timer runs on its own thread, so it only posts message 1 with the
						// hash; the view work and the login call happen in handler.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = pwd;
						handler.sendMessage(msg);
					}
				};
				timer.schedule(task, 3000);
			}
		});

		params_relative = (RelativeLayout.LayoutParams) register.getLayoutParams();
		params_relative.width = (int) (600 * SDKConfig.widthScale);
		params_relative.height = (int) (110 * SDKConfig.heightScale);
		params_relative.setMargins(0, 0, 0, (int) (20 * SDKConfig.heightScale));
		// Opening registration finishes this screen, so returning from registration does not come
		// back to it.
		register.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(ZenviTraSDKLoginActivity.this, ZenviTraSDKRegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * Same wiring as the landscape version with portrait design sizes; the code-refresh text gets
	 * a top margin instead of a left one.
	 */
	private void initControllersPortrait()
	{
		RelativeLayout.LayoutParams params_relative = null;
		LinearLayout.LayoutParams params_linear = null;

		// For example, widthScale 0.5 and heightScale 0.75 give a 300 by 600 px login panel.
		params_relative = (RelativeLayout.LayoutParams) loginPart.getLayoutParams();
		params_relative.width = (int) (600 * SDKConfig.widthScale);
		params_relative.height = (int) (800 * SDKConfig.heightScale);

		params_relative = (RelativeLayout.LayoutParams) title.getLayoutParams();
		params_relative.height = (int) (120 * SDKConfig.heightScale);

		params_relative = (RelativeLayout.LayoutParams) operatePart.getLayoutParams();
		params_relative.setMargins((int) (30 * SDKConfig.widthScale), (int) (28 * SDKConfig.heightScale), 0, 0);

		params_relative = (RelativeLayout.LayoutParams) icon_account.getLayoutParams();
		params_relative.width = (int) (56 * SDKConfig.heightScale);
		params_relative.height = (int) (56 * SDKConfig.heightScale);
		params_relative.setMargins((int) (10 * SDKConfig.widthScale), 0, 0, 0);
		params_relative = (RelativeLayout.LayoutParams) edit_account.getLayoutParams();
		params_relative.width = (int) (540 * SDKConfig.widthScale);
		params_relative.height = (int) (84 * SDKConfig.heightScale);

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "login_password_part"));
		params_linear = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
		params_linear.setMargins(0, (int) (20 * SDKConfig.heightScale), 0, 0);

		params_relative = (RelativeLayout.LayoutParams) icon_password.getLayoutParams();
		params_relative.width = (int) (56 * SDKConfig.heightScale);
		params_relative.height = (int) (56 * SDKConfig.heightScale);
		params_relative.setMargins((int) (10 * SDKConfig.widthScale), 0, 0, 0);
		params_relative = (RelativeLayout.LayoutParams) edit_password.getLayoutParams();
		params_relative.width = (int) (540 * SDKConfig.widthScale);
		params_relative.height = (int) (84 * SDKConfig.heightScale);

		params_linear = (LinearLayout.LayoutParams) vcodePart.getLayoutParams();
		params_linear.setMargins(0, (int) (20 * SDKConfig.heightScale), 0, 0);

		params_relative = (RelativeLayout.LayoutParams) icon_vcode.getLayoutParams();
		params_relative.width = (int) (56 * SDKConfig.heightScale);
		params_relative.height = (int) (56 * SDKConfig.heightScale);
		params_relative.setMargins((int) (10 * SDKConfig.widthScale), 0, 0, 0);
		params_relative = (RelativeLayout.LayoutParams) edit_vcode.getLayoutParams();
		params_relative.width = (int) (280 * SDKConfig.widthScale);
		params_relative.height = (int) (84 * SDKConfig.heightScale);
		params_linear = (LinearLayout.LayoutParams) img_vcode.getLayoutParams();
		params_linear.width = (int) (150 * SDKConfig.widthScale);
		params_linear.height = (int) (80 * SDKConfig.heightScale);
		params_linear.setMargins((int) (14 * SDKConfig.widthScale), 0, 0, 0);
		params_linear = (LinearLayout.LayoutParams) getVCode.getLayoutParams();
		params_linear.setMargins(0, (int) (10 * SDKConfig.heightScale), 0, 0);
		getVCode.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mGetVCodeTask.requestVCode(new VCodeCallback()
				{
					@Override
					public void onGetVCodeResult(BitmapDrawable vcode_img, String login_key)
					{
						img_vcode.setBackgroundDrawable(vcode_img);
						vcode_key = login_key;
					}
				});
			}
		});

		params_linear = (LinearLayout.LayoutParams) commit.getLayoutParams();
		params_linear.width = (int) (315 * SDKConfig.widthScale);
		params_linear.height = (int) (96 * SDKConfig.heightScale);
		params_linear.setMargins(0, (int) (20 * SDKConfig.heightScale), 0, 0);

		// Same checks, delay and hand-off to handler as the landscape commit listener.
		commit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final String uname = edit_account.getText().toString().trim();
				final String upw = edit_password.getText().toString().trim();
				vCode = edit_vcode.getText().toString().trim();
				final String pwd = HttpRequest.md5(upw);

				if (SDKConfig.needVCode == false)
				{
					if (uname.equals("") || upw.equals(""))
					{
						Toast.makeText(ZenviTraSDKLoginActivity.this, "输入信息不全，请确认后重新登陆！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else
				{
					if (uname.equals("") || upw.equals("") || vCode.equals(""))
					{
						Toast.makeText(ZenviTraSDKLoginActivity.this, "输入信息不全，请确认后重新登陆！", Toast.LENGTH_SHORT).show();
						mGetVCodeTask.requestVCode(new VCodeCallback()
						{
							@Override
							public void onGetVCodeResult(BitmapDrawable vcode_img, String login_key)
							{
								img_vcode.setBackgroundDrawable(vcode_img);
								vcode_key = login_key;
							}
						});
						return;
					}
				}

				if (!uname.matches("[\\w.]+@\\w+(\\.\\w+)+") && !AccountValidator.isValidPhone(uname))
				{
					Toast.makeText(ZenviTraSDKLoginActivity.this, "账号格式不正确，请输入邮箱或手机号！", Toast.LENGTH_SHORT).show();
					return;
				}
				tip = new ProgressDialog(ZenviTraSDKLoginActivity.this);
				tip.setCanceledOnTouchOutside(false);
				tip.setCancelable(false);
				tip.setMessage("正在登录示例平台...");
				tip.show();
				SDKConfig.userName = uname;
				wm.addView(floatView, params);
				if (timer != null) timer.cancel();
				// The login request is sent after 3 s; the floating button cancels it to switch account
				timer = new Timer();
				TimerTask task = new TimerTask()
				{
					@Override
					public void run()
					{
						Message msg = new Message();
						msg.what = 1;
						msg.obj = pwd;
						handler.sendMessage(msg);
					}
				};
				timer.schedule(task, 3000);
			}
		});

		params_relative = (RelativeLayout.LayoutParams) register.getLayoutParams();
		params_relative.width = (int) (400 * SDKConfig.widthScale);
		params_relative.height = (int) (116 * SDKConfig.heightScale);
		params_relative.setMargins(0, 0, 0, (int) (30 * SDKConfig.heightScale));
		register.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(ZenviTraSDKLoginActivity.this, ZenviTraSDKRegisterActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Message 1 is the delayed login carrying the password hash in obj; every other code is
	 * ignored.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// The delay is over, so the option to switch account is withdrawn before the
					// request is sent.
					wm.removeView(floatView);
					String pwd = (String) msg.obj;
					// A new LoginApi is made for each attempt, and mLoginTask holds only the
					// latest one.
					mLoginTask = LoginApi.create();
					// Sends the account from SDKConfig, the hash, the code and key captured at
					// commit, and the channel id and key from SDKConfig.
					mLoginTask.login("login", SDKConfig.userName, pwd, vCode, vcode_key, SDKConfig.channelId, SDKConfig.channelKey, new UserActionCallback()
					{
						@Override
						public void onGetUserActionResult(String err_code, String err_msg, String token, String uid, String unick, String time, String alivetime)
						{
							Log.d(TAG, "err_code = " + err_code + " err_msg = " + err_msg + " uid = " + uid + " unick = " + unick + " time = " + time + " alivetime = " + alivetime);
							// Null check needed because the overlay click may already have
							// dismissed and cleared the dialog.
							if (tip != null)
							{
								tip.dismiss();
								tip = null;
							}
							// Only "1" counts as success; any other code, including a null-free
							// but unknown one, takes the error path.
							if (err_code.equals("1"))
							{
								SDKConfig.token = token;
								SDKConfig.uid = uid;
								SDKConfig.unick = unick;
								SDKConfig.serverTime = time;
								// Saves the account and the password hash under
								// "hysdk_login_info"; commit() writes synchronously before the
								// screen finishes.
								SharedPreferences sp = getSharedPreferences("hysdk_login_info", MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("uname", SDKConfig.userName);
								editor.putString("password", pwd);
								editor.commit();
								Message alivemsg = new Message();
								alivemsg.what = 1;
								alivemsg.obj = alivetime;
								// Message 1 hands the alive time to ZenviTraSDKCommon.handler;
								// failures use message 2 with the error text instead.
								ZenviTraSDKCommon.handler.sendMessage(alivemsg);
								// Success clears code mode so the next login starts without a
								// code.
								SDKConfig.needVCode = false;
								finish();
							}
							else
							{
								// The error text goes to ZenviTraSDKCommon.handler instead of
								// being shown here, and this screen stays open for a retry.
								Message errMsg = new Message();
								errMsg.what = 2;
								errMsg.obj = err_msg;
								ZenviTraSDKCommon.handler.sendMessage(errMsg);
								// Any of these three codes turns code mode on, and once on it
								// stays on for later failures, each of which fetches a new image.
								if (err_code.equals("2011") || err_code.equals("2012") || err_code.equals("2013") || SDKConfig.needVCode)
								{
									SDKConfig.needVCode = true;
									vcodePart.setVisibility(View.VISIBLE);

									if (mGetVCodeTask == null)
										mGetVCodeTask = VCodeApi.create();
									mGetVCodeTask.requestVCode(new VCodeCallback()
									{
										@Override
										public void onGetVCodeResult(BitmapDrawable vcode_img, String login_key)
										{
											img_vcode.setBackgroundDrawable(vcode_img);
											vcode_key = login_key;
										}
									});
								}
							}
						}
					});
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Sets the orientation before inflating so the matching layout loads; any orientation other
	 * than landscape or portrait leaves no layout set and no controls wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(SDKConfig.orientation);
		// Each new login screen starts without a code, so findControllers sees code mode off when
		// it runs.
		SDKConfig.needVCode = false;

		if (SDKConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			setContentView(ResourceIds.getLayoutId(this, "hysdk_login_land_layout"));
			findControllers();
			initControllersLandscape();
		}
		else if (SDKConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			setContentView(ResourceIds.getLayoutId(this, "hysdk_login_port_layout"));
			findControllers();
			initControllersPortrait();
		}
	}
}

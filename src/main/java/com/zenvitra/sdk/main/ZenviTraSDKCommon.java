package com.zenvitra.sdk.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.zenvitra.sdk.account.GameInfoApi;
import com.zenvitra.sdk.account.GameInfoCallback;
import com.zenvitra.sdk.account.KeepAliveApi;
import com.zenvitra.sdk.account.KeepAliveCallback;
import com.zenvitra.sdk.account.LoginApi;
import com.zenvitra.sdk.account.LogoutApi;
import com.zenvitra.sdk.account.UserActionCallback;
import com.zenvitra.sdk.http.ResourceIds;
import com.zenvitra.sdk.http.SDKConfig;
import com.zenvitra.sdk.http.UserInfoUris;

import java.util.Timer;
import java.util.TimerTask;

public class ZenviTraSDKCommon {
	
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	
	static final String TAG = ZenviTraSDKCommon.class.getSimpleName();
	private static ZenviTraSDKCommon _instance = null;
	
	UserActionResultListener mActionListener;
	UserPayResultListener mPayListener;
	
	public static Context mPayContext;
	Context mLoginContext;
	
	LoginApi mLoginTask ;
	private LogoutApi mLogoutTask;
	KeepAliveApi mKeepAliveTask;
	private static GameInfoApi mUpdateGameInfoTask;
	
	ProgressDialog tip;
	Timer timer;
	
	WindowManager wm;
    private WindowManager.LayoutParams params;
    Button floatView;
	
	private ZenviTraSDKCommon(){
		initHandler();
	}
	
	public static void doBind(String gameSvrId, String gameRoleId, String gameRoleName, String gameRoleLevel, 
			String gameRoleVipLevel, String vipdesc, String date, String ctype, String mvcurl, String realname, String idnumb) {
		mUpdateGameInfoTask = GameInfoApi.create();
		mUpdateGameInfoTask.updateGameInfo("bind", SDKConfig.appId, SDKConfig.token, 
				gameSvrId, gameRoleId, gameRoleName, gameRoleLevel, gameRoleVipLevel, 
				vipdesc, date, ctype, mvcurl, realname, idnumb, SDKConfig.serverTime, new GameInfoCallback() {
			
			@Override
			public void onUpdateGameInfoResult(String serverTime) {
				if(!serverTime.equals("")){
					SDKConfig.serverTime = serverTime;
				}
				
			}
		});
	}
	
	public static void doReport(String gameSvrId, String gameRoleId, String gameRoleName, String gameRoleLevel, 
			String gameRoleVipLevel, String vipdesc, String date, String ctype, String mvcurl, String realname, String idnumb) {
		mUpdateGameInfoTask = GameInfoApi.create();
		mUpdateGameInfoTask.updateGameInfo("report", SDKConfig.appId, SDKConfig.token, 
				gameSvrId, gameRoleId, gameRoleName, gameRoleLevel, gameRoleVipLevel, 
				vipdesc, date, ctype, mvcurl, realname, idnumb, SDKConfig.serverTime, new GameInfoCallback() {
			
			@Override
			public void onUpdateGameInfoResult(String serverTime) {
				if(!serverTime.equals("")){
					SDKConfig.serverTime = serverTime;
				}
				
			}
		});
	}
	
	public static ZenviTraSDKCommon getInstance(){
		if(ZenviTraSDKCommon._instance == null){
			ZenviTraSDKCommon._instance = new ZenviTraSDKCommon();
		}
		
		return ZenviTraSDKCommon._instance;
	}
	
	public static Handler handler = null;
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					//登录成功
					mActionListener.onActionSuccess(SDKConfig.uid, SDKConfig.unick, SDKConfig.token);
					//保持Alive
					String aliveTime = (String) msg.obj;
					if(!aliveTime.equals("")) {
						SDKConfig.keepAliveInterval = Integer.parseInt(aliveTime) * 1000;
					}
					Log.d(TAG, "keepalive time = " + SDKConfig.keepAliveInterval);
					if(timer != null) {timer.cancel();}
					
					timer = new Timer();
					TimerTask task1 = new TimerTask() {
						@Override
						public void run() {
							if(mKeepAliveTask == null) {
								Log.d(TAG, "init KeepAlivetTask");
								mKeepAliveTask = KeepAliveApi.create();
							}
							Log.d(TAG, "send keepalive message");
							mKeepAliveTask.requestKeepAlive("alive", SDKConfig.appId, 
									SDKConfig.token, SDKConfig.serverTime, new KeepAliveCallback() {
										
										@Override
										public void onKeepAliveResult(String errCode, String errMsg, String serverTime) {
											if(!serverTime.equals("")){
												SDKConfig.serverTime = serverTime;
											}
										}
									});
						}
					};
					timer.schedule(task1, SDKConfig.keepAliveInterval, SDKConfig.keepAliveInterval);	
					//欢迎登录
					Toast.makeText(mLoginContext, "登陆成功！欢迎用户  " + SDKConfig.userName + " 回来！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					mActionListener.onActionFailed();
					String errMsg = (String) msg.obj;
					Toast.makeText(mLoginContext, "登陆失败: " + errMsg + "！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					String errMsg1 = (String) msg.obj;
					Toast.makeText(mLoginContext, "注册失败: " + errMsg1 + "！", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(mPayContext, "支付成功!", Toast.LENGTH_LONG).show();
					mPayListener.onPaySuccess();
					break;
				case 5:
					Toast.makeText(mPayContext, "支付失败!", Toast.LENGTH_LONG).show();
					mPayListener.onPayFailed();
					break;
				case 6:
					wm.removeView(floatView);
					String pwd = (String) msg.obj;
					mLoginTask = LoginApi.create();
					mLoginTask.login("login", SDKConfig.userName, pwd, "", "", SDKConfig.appId, 
							SDKConfig.imei, new UserActionCallback() {
								
								@Override
								public void onGetUserActionResult(String errCode, String errMsg, String token, String userId,
										String nickName, String serverTime, String aliveTime) {
									Log.d(TAG, "err_code = " + errCode + 
											" err_msg = " + errMsg + 
											" uid = " + userId + 
											" unick = " + nickName + 
											" time = " + serverTime + 
											" alivetime = " + aliveTime);
									if(tip != null){
										tip.dismiss();
										tip = null;
									}
									
									if(errCode.equals("1")){
										SDKConfig.token = token;
										SDKConfig.uid = userId;
										SDKConfig.unick = nickName;
										SDKConfig.serverTime = serverTime;
										Message msg = new Message();
										msg.what = 1;
										msg.obj = aliveTime;
										handler.sendMessage(msg);
									}else{
										Message msg = new Message();
										msg.what = 2;
										msg.obj = errMsg;
										handler.sendMessage(msg);
										if(errCode.equals("2011") || errCode.equals("2012") || errCode.equals("2013")){
											SDKConfig.needRelogin = true;
										}
										Intent intent = new Intent();
										intent.setClass(mLoginContext, ZenviTraSDKLoginActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mLoginContext.startActivity(intent);
									}
								}
							});
					break;
				case 7:
					wm.removeView(floatView);
					if(tip != null){
						tip.dismiss();
						tip = null;
					}
					Intent intent = new Intent();
					intent.setClass(mLoginContext, ZenviTraSDKLoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mLoginContext.startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
	}
	
	private void initPm(Context context){
		DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Log.d(ZenviTraSDKCommon.class.getSimpleName(), "screenWidth = " + screenWidth + " screenHeight = " + screenHeight);
        if(screenHeight > screenWidth){
        	int tmp = screenHeight;
        	screenHeight = screenWidth;
        	screenWidth = tmp;
        }
        Log.d(ZenviTraSDKCommon.class.getSimpleName(), "screenWidth2 = " + screenHeight + " screenHeight2 = " + screenWidth);
        SDKConfig.widthScale = (float)(screenHeight / 720.0);
		SDKConfig.heightScale = (float)(screenWidth / 1280.0);
	}
	
	public void doLogin(Context context, UserActionResultListener listener){
		
		mLoginContext = context;
		mActionListener = listener;
	
		//切换帐号悬浮按钮
		{
			this.floatView = new Button(context);
			this.floatView.setText("切换账号");
			this.floatView.setTextSize(16);
			this.floatView.setTextColor(0xffffffff);
			this.floatView.setBackgroundResource(ResourceIds.getDrawableId(context, "hysdk_register_phone_vcode_selector"));
			
			wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	        params = new WindowManager.LayoutParams();

	        params.type = WindowManager.LayoutParams.TYPE_PHONE;

	        params.format = PixelFormat.RGBA_8888; 
	        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	        params.width = (int) (180 * SDKConfig.widthScale);
	        params.height = (int) (80 * SDKConfig.heightScale);
	        params.gravity = Gravity.RIGHT | Gravity.TOP;
	        params.x = (int) (40 * SDKConfig.widthScale);
	        params.y = (int) (60 * SDKConfig.heightScale);
	        this.floatView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(timer != null) {timer.cancel();}
					handler.sendEmptyMessage(7);
				}
			});
		}
		//检查是否登录过
		int count = 0;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(UserInfoUris.USER_INFO_URI, new String[]{"_id", 
				"uname", "pwd"}, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			((Activity) context).startManagingCursor(cursor);
			count = cursor.getCount();
			Log.d(TAG, "count = " + count);
		}
		Log.d(TAG, "count2 = " + count);
		if(count > 0) {//登录过，直接登录
			cursor.moveToFirst();
			String uname = cursor.getString(cursor.getColumnIndex("uname"));
			final String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
			Log.d(TAG, "get info from db: uname = " + uname);
			
			tip = new ProgressDialog(mLoginContext);
			tip.setCanceledOnTouchOutside(false);
			tip.setCancelable(false);
			tip.setMessage("正在登录云途平台...");
			tip.show();
			SDKConfig.userName = uname;
			wm.addView(floatView, params);
			if(timer != null) {timer.cancel();}
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 6;
					msg.obj = pwd;
					handler.sendMessage(msg);
				}
			};
			timer.schedule(task, 3000);
			
		} else {
			SharedPreferences sp = context.getSharedPreferences("hysdk_login_info", Context.MODE_PRIVATE);
			String uname = sp.getString("uname", "");
			final String pwd = sp.getString("password", "");
			Log.d(TAG, "get info from sp: uname = " + uname);
			
			if(uname.equals("") && pwd.equals("")) {
				Intent intent = new Intent();
				intent.setClass(mLoginContext, ZenviTraSDKLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mLoginContext.startActivity(intent);
			}else {
				tip = new ProgressDialog(mLoginContext);
				tip.setCanceledOnTouchOutside(false);
				tip.setCancelable(false);
				tip.setMessage("正在登录云途平台...");
				tip.show();
				SDKConfig.userName = uname;
				wm.addView(floatView, params);
				if(timer != null) {timer.cancel();}
				timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 6;
						msg.obj = pwd;
						handler.sendMessage(msg);
					}
				};
				timer.schedule(task, 3000);
			}
		}
	}
	
	public void doLogout(){
		mLogoutTask = LogoutApi.create();
		mLogoutTask.logout("logout", SDKConfig.appId, SDKConfig.token, SDKConfig.serverTime);
		if(timer != null) {timer.cancel();}
		SDKConfig.userName = "";
		SDKConfig.uid = "";
		SDKConfig.token = "";
		SDKConfig.unick = "";
		SDKConfig.serverTime = "";
		SDKConfig.channelId = -1;
		SDKConfig.packageName = "";
	}
	
	public void doPay(final Context context, 
						final String cpOid, 
						final String productId, 
						final String productName, 
						final String notifyUrl,
						final String cpUid, 
						final String cpUname, 
						final String cpUnick, 
						final String cpSvrId, 
						final String amount, 
						final String ext, 
						final UserPayResultListener listener){
		if(productName.equals("") || amount.equals("")) {
			Toast.makeText(context, "请求失败,传入参数不完整!", Toast.LENGTH_LONG).show();
			return;
		}
		ZenviTraSDKCommon.mPayContext = context;
		this.mPayListener = listener;
		
		final Bundle bundle = new Bundle();
		bundle.putString("cp_oid", cpOid);
    	bundle.putString("product_id", productId);
    	bundle.putString("product_name", productName);
    	bundle.putString("notify_url", notifyUrl);
    	bundle.putString("cp_uid", cpUid);
    	bundle.putString("cp_uname", cpUname);
    	bundle.putString("cp_unick", cpUnick);
    	bundle.putString("cp_svrid", cpSvrId);
    	bundle.putString("amount", amount);
    	bundle.putString("ext", ext);
    	
		
		new AlertDialog.Builder(ZenviTraSDKCommon.mPayContext)
		.setCancelable(false)
		.setTitle("支付提示")
		.setMessage("购买物品名称: " + productName + "\n需要支付金额: " + Integer.parseInt(amount)/100.0 + "元")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(mPayContext, ZenviTraSDKPaymentActivity.class);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mPayContext.startActivity(intent);
			}

		}).show();
		
	}
	
	public void doSwitchAccount(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("hysdk_login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
	
	public void initSDK(Context context, String appId, int channelId){
		SDKConfig.appId = appId;
		SDKConfig.channelId = channelId;
		SDKConfig.packageName = context.getPackageName();
		Log.d(TAG, "packageName = " + SDKConfig.packageName);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        Log.d(ZenviTraSDKCommon.class.getSimpleName(), "imei = " + imei);
        SDKConfig.imei = imei;
        
        //获取屏幕比例
        initPm(context);
	}
	
	public interface UserActionResultListener{
	 	public void onActionSuccess(String uid, String uname, String token);
		public void onActionFailed();
	}
	
	public interface UserPayResultListener{
	 	public void onPaySuccess();
		public void onPayFailed();
	}
}

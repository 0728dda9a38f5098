/*
 * Drives an in-app self-update. checkUpdate starts VersionCheckThread, which reads the remote
 * version and, when it is newer, asks the handler to show showUpdateDialog. Accepting the dialog
 * runs showProgressDialog, which starts CheckTask on a worker thread to download the APK while it
 * posts progress to UpdateHandler. The fields are the state shared by those threads and the dialog
 * listeners: the check fills apkUrl, latestVersion and minVersion, the download fills
 * progressPercent and storageReady, and the user's choices set downloadCancelled, userDeclined and
 * forceUpdate. All UI work goes through handler, which is bound to the looper of the thread that
 * calls the constructor.
 */
package com.zenvitra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import com.zenvitra.config.UrlConfig;

public final class AppUpdater {
	/**
	 * VersionCheckThread appends latestVersion and ".apk" to this name; CheckTask and
	 * UpdateHandler use the result as the APK file name.
	 */
	static String apkName = "sample";
	
	/**
	 * CheckTask sets this from StorageLocation.dir when external storage is ready.
	 */
	public static File downloadDir;
	Activity activity;
	private Dialog dialog;
    ProgressDialog progressDialog;
    ProgressDialog checkDialog;
	/**
	 * Holds 0 to 100; CheckTask writes it and UpdateHandler reads it on message 1.
	 */
	byte progressPercent;
	
	private Thread workerThread;
	Handler handler;
	
	String updateMessage = "当前不是最新版本,是否下载？";
	public String apkUrl = "";
	public String remark = "";
	UpdateCallback callback;
	
	/** 后台操作是否被用户取消 */
	boolean downloadCancelled = false;
	/** 是否必须更新客户端 */
	public boolean forceUpdate = false;
	public boolean userDeclined = false;
	
	private Runnable checkTask = new CheckTask(this);
	
	//版本信息
	String latestVersion;
	String minVersion;

	StorageLocation storage;
	//手机中的外部存储是否能被正常使用
	public boolean storageReady;
	
	public AppUpdater(Activity activity) {
		
		this.activity = activity;
		this.handler = new UpdateHandler(this, activity);
	}
	

	/**
	 * 获取版本信息
	 */
	static String fetchRemoteVersion() {
		// Returns the response body as a string, or null on any exception, with 3-second connect
		// and socket timeouts.
		String result = null;
		try {
			
			final BasicHttpParams timeoutParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(timeoutParams, 3000);
            HttpConnectionParams.setSoTimeout(timeoutParams, 3000);
            // 版本信息地址, read at each check (UrlConfig.setServer may change it)
            final HttpGet httpGet = new HttpGet(UrlConfig.versionUrl);
            final DefaultHttpClient httpClient = new DefaultHttpClient(timeoutParams);
            final HttpResponse httpResponse = httpClient.execute(httpGet);
             	
            if (HttpStatus.SC_OK != httpResponse.getStatusLine().getStatusCode()) {
                httpGet.abort();
            }
            
            result = EntityUtils.toString(httpResponse.getEntity());
            
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * True only when minVersion, parsed as a float, is greater than UrlConfig.appVersion, e.g.
	 * minimum "2.0" against installed "1.5"; a null or unparsable value gives false.
	 */
	final boolean isMajorUpdate() {
		try {
			
			if (Float.valueOf(this.minVersion) > Float.valueOf(UrlConfig.appVersion)) return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Posts message 50, which shows a toast, then calls the callback directly, so setCallback must
	 * have been called first.
	 */
	final void closeApp() {

		this.handler.sendEmptyMessage(50);
		this.callback.onUpdateFinished();
	}
	
	/**
	 * Returns the Content-Length of a plain GET of apkUrl; a non-200 status, a failed connection
	 * or a timeout gives 0, and a response without a length gives -1.
	 */
	final int getRemoteSize() {
		
		HttpURLConnection httpConnection = null;
		int length = 0;
		
		try {
			
			final URL url = new URL(this.apkUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setConnectTimeout(3000);
			httpConnection.setRequestMethod("GET");
			
			if (HttpURLConnection.HTTP_OK == httpConnection.getResponseCode()) {
				length = httpConnection.getContentLength();
			}
			
			httpConnection.disconnect();
			
		} catch (Exception ex) {
			if (httpConnection != null) {
		        httpConnection.disconnect();
		    }
		} finally {
			if (httpConnection != null) {
		        httpConnection.disconnect();
		    }
		}
		return length;
	}
	
	/**
	 * forceUpdate is cleared before each check so an earlier result does not carry over; the check
	 * runs on a new thread and this returns at once.
	 */
	public final void checkUpdate() {
		
		this.forceUpdate = false;
		new VersionCheckThread(this).start();
	}

	public final void setCallback(UpdateCallback callback) {
		this.callback = callback;
	}
	
	public final void startDownload() {
		this.showProgressDialog();
	}
	
	/**
	 * The dialog is not cancelable and ignores outside touches, so only its two buttons close it;
	 * it must be shown from the UI thread, which is why VersionCheckThread posts 101 instead of
	 * calling this.
	 */
	public final void showUpdateDialog() {
		
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
		dialogBuilder.setTitle("软件版本更新");
		dialogBuilder.setMessage(this.updateMessage);
		
		dialogBuilder.setPositiveButton("立即更新", 
				new UpdateNowListener(this));
		dialogBuilder.setNegativeButton("稍后再说", 
				new LaterListener(this));
		dialogBuilder.setCancelable(false).setOnKeyListener(new BackKeyListener(this));
		
		this.dialog = dialogBuilder.create();
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(false);
		this.dialog.show();
	}
	
	/**
	 * Creates a horizontal 0 to 100 progress dialog with a cancel button, then starts CheckTask on
	 * a new thread; every call starts a new thread.
	 */
	final void showProgressDialog() {
		
	    this.progressDialog = new ProgressDialog(this.activity);
	    this.progressDialog.setTitle("软件版本更新");
	    this.progressDialog.setMax(100);
	    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    this.progressDialog.setCancelable(true);
	    
	    this.progressDialog.setButton("取消",
				new CancelListener(this));
	    this.progressDialog.setCanceledOnTouchOutside(false);
	    this.progressDialog.show();
	    // Being non-cancelable after show keeps the back key from dismissing the dialog, so the
	    // cancel button is the only way out.
	    this.progressDialog.setCancelable(false);
	    this.workerThread = new Thread(this.checkTask);
	    this.workerThread.start();
	}
}

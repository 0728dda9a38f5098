/*
 * Shows the saved download list and, when opened from the game detail screen, moves the requested
 * game to the top and then either installs its finished apk or starts its download. onCreate reads
 * the rows from DatabaseHelper and reorders them in place. It then hands that same list to a
 * DownloadAdapter bound to the ListView and checks the file on disk. The "activity" extra picks
 * the branch: "detail" fills the game fields from the intent, while "huang" does nothing extra.
 * onClick handles only the back and search buttons.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitra.adapter.DownloadAdapter;
import com.zenvitra.app.R;
import com.zenvitra.config.AppInfo;
import com.zenvitra.config.DownloadTask;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.ApkDownloader;
import com.zenvitra.util.DatabaseHelper;
import com.zenvitra.util.DownloadManager;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.File;
import java.util.ArrayList;

public class DownLoadActivity extends Activity implements OnClickListener{

	private ImageButton backButton;
	private ImageButton searchButton;
	
	private TextView titleText;
	private ListView downloadList;
	
	DownloadAdapter adapter;
	/**
	 * Raw list whose entries are cast to AppInfo. After onCreate reorders it, index 0 is the game
	 * passed in from the detail screen.
	 */
	ArrayList downloadItems;
	
	private DownloadManager downloadManager;
	
	private Intent intent;
	
	/**
	 * These fields are filled only on the "detail" branch, where they become the DownloadTask
	 * fields.
	 */
	private String downloadUrl;
	private String gameName;
	private String gameId;
	private String md5;
	private String version;
	
	DatabaseHelper databaseHelper;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Search opens SearchActivity on top of this one, so back from there returns here.
		case R.id.search:
			Intent i=new Intent();
			i.setClass(DownLoadActivity.this, SearchActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download);
		MyApplication.getInstance().addActivity(this);

		// 初始化参数
		backButton = (ImageButton) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.head_title);
		searchButton = (ImageButton) findViewById(R.id.search);
		downloadList = (ListView) findViewById(R.id.downloadList);

		titleText.setText("下载列表");

		// 设置监听器
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		databaseHelper = new DatabaseHelper();
		downloadItems = databaseHelper.queryDownloads();
		
		downloadList.setOnItemClickListener(new DownloadItemClickListener(this));
		downloadList.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
		
		intent = getIntent();
		String from = intent.getStringExtra("activity");
		if (from.equalsIgnoreCase("detail")) {
			gameId = intent.getStringExtra("gameId");
			downloadUrl = intent.getStringExtra("downloadUrl");
			gameName = intent.getStringExtra("gameName");
			version = intent.getStringExtra("version");
			md5 = intent.getStringExtra("md5");
			
			AppInfo ai = new AppInfo();
			
			// 把当前游戏移到列表最前面
			for(int i=downloadItems.size()-1; i>=0; i--) {
				AppInfo dl = (AppInfo) downloadItems.get(i);
				if(dl.id.equals(gameId)) {
					ai = dl;
					downloadItems.remove(i);
					break;
				}
			}
			// The install-or-download step below always reads index 0, so it depends on this
			// insert.
			downloadItems.add(0, ai);
			
			downloadManager = DownloadManager.getInstance();
		} else if (from.equalsIgnoreCase("huang")) {

		}

		// The adapter receives the same list instance, so the reordered order is what the list
		// displays.
		adapter = new DownloadAdapter(this, downloadItems);
		adapter.setListView(downloadList);

		// 添加并且显示
		downloadList.setAdapter(adapter);

		if (from.equalsIgnoreCase("detail")) {
			try {
				// The path is storageDir + "download" + separator + id_version.apk. For example,
				// with storageDir "/sdcard/x/", id 42 and version 1.0 it gives
				// "/sdcard/x/download/42_1.0.apk".
				String path = UrlConfig.storageDir + "download" + File.separator + 
						((AppInfo) downloadItems.get(0)).id + "_" + ((AppInfo) downloadItems.get(0)).version +  ".apk";
				File f = new File(path);
				// 已下载完整则直接安装，否则开始下载
				if(f.length() == new DatabaseHelper().getGameSize(((AppInfo) downloadItems.get(0)).id)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + path),
							"application/vnd.android.package-archive");
					startActivity(intent);
				} else {
					DownloadTask task = new DownloadTask();
					// parseInt throws on a non-numeric gameId. The catch below only prints the
					// trace, so no download starts.
					task.downloadId = Integer.parseInt(gameId);
					task.apkUrl = downloadUrl;
					task.md5 = md5;
					Logger.debug("DownLoadActivity apkUrl = " + task.apkUrl);
					
					// fileVersion and version both take the version string from the intent.
					task.fileVersion = version;
					task.version = version;
					// activeTasks is keyed by downloadId. A new download starts only when no
					// downloader is registered for the id or the registered one is not running, so
					// reopening the screen does not start a second download of the same game.
					ApkDownloader activeDownloader = (ApkDownloader) adapter.downloadManager.activeTasks
							.get(task.downloadId);
					System.out.println("开始下载: " + gameName);
					if (activeDownloader == null || !activeDownloader.running) {
						adapter.downloadManager.startDownload(task);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The "download" event is reported on every onCreate, whichever branch ran.
		Tool.reportEvent("download");
	}

}

/*
 * Shows the settings screen, which offers cache clearing and opens the update, contact and about
 * activities. onCreate appends the app version to the update row's label and routes the back
 * button and all four rows to onClick. It then shows the current cache size, which calculateSize
 * computes over the cachePaths directories. Clearing the cache deletes the direct entries of those
 * directories, resets the size label and also clears the ImageLoader disc cache.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 类名:SettingActivity 功能：APP设置
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private Intent intent;
	private ImageButton backButton;
	private RelativeLayout clearCacheItem, updateItem, contactItem, aboutItem;
	private TextView cacheSizeView;
	// 缓存目录
	private String[] cachePaths = new String[] {
			// 游戏类路径(新、礼包、开服)
			UrlConfig.storageDir + File.separator + "newgame",
			UrlConfig.storageDir + File.separator + "giftbag",
			UrlConfig.storageDir + File.separator + "openlist",
			// 下载目录
			UrlConfig.storageDir + "download",
			// 照片墙
			UrlConfig.storageDir + "photowall" };

	/**
	 * 返回文件夹大小
	 * @param filePaths
	 *            文件夹路径
	 * @return 文件夹大小
	 */
	private static long calculateSize(String[] filePaths) {
		long totalSize = 0;
		File[] files;

		for (String path : filePaths) {
			// listFiles returns null for a missing directory; the loop then throws, the exception
			// is caught, and that path adds nothing. Only direct entries are summed, so a
			// subdirectory adds its own File.length, not the size of its contents.
			files = new File(path).listFiles();
			try {
				for (File file : files) {
					totalSize += file.length();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return totalSize;
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.back:// 返回
			finish();
			break;

		case R.id.deleteCache:// 删除缓存
			File[] files;
			String[] filePath = cachePaths;
			int i = 0;

			try {
				for (String fpath : filePath) {
					// Only the direct entries of each directory are deleted, and File.delete fails
					// for a non-empty subdirectory, which is then left in place. The counter i
					// only numbers the deletions in the log.
					files = new File(fpath).listFiles();
					// 目录不存在时跳过
					if (files == null) {
						continue;
					}
					for (File file : files) {
						file.delete();
						Logger.log("...." + i);
						i++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The label is set to 无缓存 whether or not every delete succeeded.
			cacheSizeView.setText("无缓存");
			// 删除ImageLoader 缓存
			ImageLoader.getInstance().clearDiscCache();
			break;

		case R.id.updateApp:// 检查更新
			intent = new Intent(this, UpdateApp.class);
			startActivity(intent);
			break;

		case R.id.contactUs:// 联系我们
			intent = new Intent(this, ContactUs.class);
			startActivity(intent);
			break;

		case R.id.aboutUs:// 关于我们
			intent = new Intent(this, AboutUs.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 创建Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.setting);
		MyApplication.getInstance().addActivity(this);
		
		clearCacheItem = (RelativeLayout) findViewById(R.id.deleteCache);
		updateItem = (RelativeLayout) findViewById(R.id.updateApp);
		contactItem = (RelativeLayout) findViewById(R.id.contactUs);
		aboutItem = (RelativeLayout) findViewById(R.id.aboutUs);
		cacheSizeView = (TextView) findViewById(R.id.cacheSize);
		backButton = (ImageButton) findViewById(R.id.back);
		
		// 设置版本号内容
		TextView textView = (TextView) findViewById(R.id.updata_version);
		// The version is appended to whatever text the layout already gives this label.
		textView.setText(textView.getText() + "(当前版本号" + ":" + UrlConfig.appVersion + ")");

		// 监听点击事件
		backButton.setOnClickListener(this);
		clearCacheItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		contactItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);

		NumberFormat nf = DecimalFormat.getInstance(); // 保留两位小数
		nf.setMaximumFractionDigits(2);
		// The integer division happens before the float conversion, so size is a whole number of
		// megabytes. For example, 3,500,000 bytes give 3,417 KB, then 3 MB, shown as "3M".
		float size = calculateSize(cachePaths) / 1024 / 1024;
		if (size == 0) {
			// Below 1 MB the total is recomputed in whole kilobytes: 500,000 bytes give 488, shown
			// as "488K". Under 1,024 bytes the result is 0, which shows 无缓存.
			size = calculateSize(cachePaths) / 1024;
			String s = nf.format(size);
			if (s.equals("0")) {
				cacheSizeView.setText("无缓存");
			} else {
				cacheSizeView.setText(s + "K");
			}
		} else {
			String s = nf.format(size);
			cacheSizeView.setText(s + "M");
		}

		Tool.reportEvent("setting");
	}
}

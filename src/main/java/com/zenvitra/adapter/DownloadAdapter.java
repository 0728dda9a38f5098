/*
 * Lists downloadable apps (AppInfo) with icon, size, state and progress, and connects each row to
 * the shared DownloadManager. The constructor registers a DownloadHandler with the manager so that
 * progress messages come back to this adapter. setListView must be called before any message
 * arrives, because the handler finds rows through that ListView. getView works out each row's
 * starting state from any partial APK already on storage, and DownloadClickListener then starts,
 * stops or installs the app on tap.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.AppInfo;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.DownloadManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public final class DownloadAdapter extends BaseAdapter {
	Context context;
	List downloads;
	private DisplayImageOptions displayOptions;
	/**
	 * Singleton shared with DownloadClickListener, which checks its activeTasks and starts or
	 * removes tasks through it.
	 */
	public DownloadManager downloadManager;
	ListView listView;
	private Handler handler = new DownloadHandler(this);
	public DownloadAdapter(Context context, List downloads) {
		this.context = context;
		this.downloads = downloads;
		downloadManager = DownloadManager.getInstance();
		downloadManager.setHandler(handler);
		downloadManager.setContext(context);
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.defaultico)          // 设置图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.defaultico)  // 设置图片Uri为空或是错误的时候显示的图片  
		.showImageOnFail(R.drawable.defaultico)       // 设置图片加载/解码过程中错误时候显示的图片  
		.cacheInMemory()                        // 设置下载的图片是否缓存在内存中  
		.cacheOnDisc()                          // 设置下载的图片是否缓存在SD卡中  
		.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型  
		.build();  
	}

	public void setListView(ListView view) {
		listView = view;
	}

	public int getCount() {
		int count = 0;
		// A null list is caught here and reported as zero rows.
		try {
			count = this.downloads.size();
		}catch(Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		DownloadViewHolder holder = null;
		// Every call inflates a new row and ignores convertView, so each on-screen row has its own
		// holder for DownloadHandler to update.
		if (this.downloads.size() != 0) {
			holder = new DownloadViewHolder();
			view = (LinearLayout) RelativeLayout.inflate(this.context, R.layout.downloaditem, null);
			holder.iconView = (ImageView) view.findViewById(R.id.gameIco);
			holder.nameView = (TextView) view.findViewById(R.id.gameName);
			holder.sizeView = (TextView) view.findViewById(R.id.gameSize);
			holder.stateImage = (ImageView) view.findViewById(R.id.stateImage);
			holder.stateImage.setClickable(true);
			holder.stateView = (TextView) view.findViewById(R.id.state);
			holder.progressTextView = (TextView) view.findViewById(R.id.progressText);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			view.setTag(holder);

			try {
				int sum = 0;
				// The partial file path is storageDir + "download" + separator + id + "_" +
				// version + ".apk", the same path DownloadClickListener checks.
				String apkPath = UrlConfig.storageDir+"download"+File.separator+((AppInfo)this.downloads.get(position)).id+"_"+((AppInfo)this.downloads.get(position)).version+".apk";
				File apkFile = new File(apkPath);
				if (apkFile.exists()) {
					// Progress in percent compares bytes on disk with the declared size: 500000
					// bytes of a 2000000-byte app gives 100 * 500000 / 2000000 = 25. The product
					// is computed as a long because apkFile.length() is a long.
					sum = (int)( 100 * apkFile.length() / Integer.parseInt(((AppInfo)this.downloads.get(position)).size));
				}
				holder.nameView.setText(((AppInfo)this.downloads.get(position)).name);
				// Size is shown in whole megabytes once it reaches 1024 K, with the divisions
				// truncating: 5242880 bytes gives 5120 K and then "5M", while 512000 bytes gives
				// "500K".
				int appSize = Integer.parseInt(((AppInfo)this.downloads.get(position)).size)/ 1024;
				if (appSize / 1024 > 0) {
					holder.sizeView.setText("大小:" + appSize / 1024 + "M");
				} else if (appSize > 0) {
					holder.sizeView.setText("大小:" + appSize + "K");
				} else {
					holder.sizeView.setText("大小:" + Integer.parseInt(
							((AppInfo)this.downloads.get(position)).size)
							+ "M");
				}
				// 0 means nothing has been downloaded yet, 1 to 99 means a partial file to resume,
				// and 100 or more means a finished file.
				if (sum == 0) {
					holder.stateView.setText("准备下载");
					holder.progressBar.setProgress(sum);
					holder.progressTextView.setText(new StringBuilder(
							String.valueOf(sum)).append("%").toString());
				} else if (sum < 100){
					holder.stateView.setText("继续下载");
					holder.progressBar.setProgress(sum);
					holder.progressTextView.setText(new StringBuilder(
							String.valueOf(sum)).append("%").toString());
				} else {
					holder.stateImage.setBackgroundResource(R.drawable.finish);
					holder.stateView.setText("下载完成");
					holder.progressBar.setVisibility(View.GONE);
					holder.progressTextView.setVisibility(View.GONE);
				}
				String icoUrl = ((AppInfo)this.downloads.get(position)).iconUrl;
				if (!icoUrl.contains("http")) {
					icoUrl = UrlConfig.siteUrl+icoUrl;
				}
				ImageLoader.getInstance().displayImage(icoUrl, holder.iconView, this.displayOptions);
				holder.stateImage.setOnClickListener(new DownloadClickListener(this,position,holder));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}
}

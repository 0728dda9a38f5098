/*
 * Runs the 摇话费 screen: a header with a banner image, time, sign-in count and sign and phone-fee
 * buttons, above a pull-to-refresh list of AcItem entries. onCreate builds the header and list and
 * creates a ShakeLoadHandler over them. It then starts a first load of type 2 through loadData,
 * which runs a new ShakeLoadThread per call. handleAcList merges a delivered AcList into the
 * shared items list and offset, and updateHeader fills the header from an AcList. savePowerType
 * rewrites the Power/power.type file under the storage directory.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.adapter.ActivityAdapter;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.AcItem;
import com.zenvitra.huang.model.AcList;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.widget.PullToRefreshListView;
import com.zenvitra.util.Tool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShakeAcActivity extends Activity implements View.OnClickListener {
	private TextView titleView, timeText, signCountText;
	private ImageButton backButton, searchButton;
	ProgressBar signProgress,footerProgress;
	private ActivityAdapter adapter;
	PullToRefreshListView listView;
	ArrayList items = new ArrayList();
	/**
	 * Count of loaded items: a replacing load sets it to message.what, and an appending load adds
	 * message.what to it.
	 */
	int offset = 0;
	DataLoader dataSource;
	private DisplayImageOptions imageOptions;
	private View rootView, headerView;
	/**
	 * refreshHandler receives list loads; handler is the SignHandler assigned at the end of
	 * onCreate and stays null until then.
	 */
	Handler refreshHandler, handler;
	private ImageView bannerImage;
	TextView footerMoreText;
	private Button exchangeButton;
	Button signButton;
	/**
	 * Taken from the user's signState when user info exists, otherwise left null.
	 */
	String imageBaseUrl = null;
	View footerView;
	Intent intent;

	@Override
	public void onClick(View view) {
	}

	/*
	 * 加载数据
	 */
	final void loadData(int id, Handler handler, int type) {
		// Each call starts its own thread with the load type, an id and the handler that receives
		// the result; onCreate passes id 0.
		ShakeLoadThread shakeThread = new ShakeLoadThread(this,type,id,handler);
		shakeThread.start();
	}

	/*
	 * 处理加载结果：arg1 为 1、2 时替换列表，为 3 时追加列表
	 */
	static void handleAcList(ShakeAcActivity activity, Message message) {
		// In cases 1 to 3, message.obj must be an AcList; arg1 picks the mode, and what is the
		// delivered item count.
		switch (message.arg1) {
		case 1:
		case 2: {
			ArrayList list = ((AcList) message.obj).getItems();
			activity.offset = message.what;
			if (message.arg1 == 2) {
				if (activity.items.size() > 0) {
					for (Object newObj : list) {
						AcItem newItem = (AcItem) newObj;
						for (Object oldObj : activity.items) {
							AcItem oldItem = (AcItem) oldObj;
							if (newItem.id == oldItem.id) {
								break;
							}
						}
					}
				} else {
					int newCount = message.what;
				}
			}
			// For types 1 and 2, the delivered items replace the shown list entirely, and offset
			// becomes the delivered count.
			activity.items.clear();
			activity.items.addAll(list);
			break;
		}
		case 3: {
			ArrayList list = ((AcList) message.obj).getItems();
			activity.offset += message.what;
			// Only entries whose id is not already shown are appended. For example, shown ids {a,
			// b} and delivered ids {b, c} add just c, while offset still grows by the full count
			// of 2.
			if (activity.items.size() > 0) {
				// 只追加尚未在列表中的条目
				for (Object newObj : list) {
					AcItem newItem = (AcItem) newObj;
					boolean exists = false;
					for (Object oldObj : activity.items) {
						AcItem oldItem = (AcItem) oldObj;
						if (newItem.id.equals(oldItem.id)) {
							exists = true;
							break;
						}
					}
					if (!exists) {
						activity.items.add(newItem);
					}
				}
				break;
			}
			// With an empty list nothing can repeat, so every delivered item is appended.
			activity.items.addAll(list);
			break;
		}
		default:
			break;
		}
	}

	/*
	 * 将内容写入 Power/power.type 文件
	 */
	static void savePowerType(String content) {
		// The file is rebuilt on each call: the Power directory is created if missing, any old
		// power.type is replaced by an empty one, and content is then written unless it is null,
		// which leaves the file empty. An IOException is only printed.
		String filePath = UrlConfig.storageDir + File.separator + "Power"
				+ File.separator + "power.type";
		String dirPath = UrlConfig.storageDir + File.separator + "Power";
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			if (content != null) {
				Tool.writeToFile(content, filePath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 更新头部数据
	 */
	public final void updateHeader(Message msg) {
		// A null obj leaves the header unchanged, and each field is set only when its value is
		// non-null.
		if (msg.obj != null) {
			AcList acitem = (AcList) msg.obj;
			if (acitem.getTime() != null)
				timeText.setText(acitem.getTime());
			if (acitem.getImageUrl() != null) {
				String u;
				// Any URL containing "http" is used as is; any other is prefixed with
				// UrlConfig.siteUrl, so "/img/a.jpg" becomes siteUrl + "/img/a.jpg".
				if (acitem.getImageUrl().contains("http")) {
					u = acitem.getImageUrl();
				} else {
					u = UrlConfig.siteUrl + acitem.getImageUrl();
				}
				System.out.println("acacacaca.............." + u);
				ImageLoader.getInstance().displayImage(u, bannerImage,
						imageOptions);
			}
			if (acitem.getSignCount() != null) {
				signCountText.setText(acitem.getSignCount() + "人签到");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = getLayoutInflater().inflate(R.layout.shakeac, null);
		this.setContentView(rootView);
		// The same placeholder is shown while loading, for an empty URL and on failure. Images are
		// cached in memory and on disc and decoded as RGB_565.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.guanggao)
				.showImageForEmptyUri(R.drawable.guanggao)
				.showImageOnFail(R.drawable.guanggao).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		dataSource = new DataLoader();

		if (UrlConfig.userInfo != null) {
			imageBaseUrl = UrlConfig.userInfo.signState;
		}
		searchButton = (ImageButton) rootView.findViewById(R.id.search);// 搜索
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		headerView = this.getLayoutInflater().inflate(
				R.layout.shakeac_listhead, null);
		bannerImage = (ImageView) headerView.findViewById(R.id.imageShow);
		timeText = (TextView) headerView.findViewById(R.id.acTime);// 标题时间
		signCountText = (TextView) headerView.findViewById(R.id.signNum);// 签到人数
		exchangeButton = (Button) headerView.findViewById(R.id.exchangePhonefee);
		signButton = (Button) headerView.findViewById(R.id.huangSign);
		signProgress = (ProgressBar) headerView.findViewById(R.id.signProgress);
		exchangeButton.setOnClickListener(new PhonefeeClickListener(this));
		signButton.setOnClickListener(new SignClickListener(this));
		this.listView = (PullToRefreshListView) rootView
				.findViewById(R.id.listview);
		listView.setDivider(null);
		adapter = new ActivityAdapter(this, items);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footerView);
		// Header and footer are both added before setAdapter, which older Android list views
		// require.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		refreshHandler = new ShakeLoadHandler(this, listView, adapter,
				footerMoreText, footerProgress);
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText("摇话费");
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new CloseClickListener2(this));  		
										
		searchButton = (ImageButton) findViewById(R.id.search);
		searchButton.setOnClickListener(new OpenSearchClickListener(this));
		listView.setOnItemClickListener(new ActivityItemClickListener(this));
		listView.setOnScrollListener(new ShakeScrollListener(this));

		listView.setOnRefreshListener(new ShakeRefreshListener(this),4);
		// items is still empty here, so the first load runs as type 2 with id 0 through
		// refreshHandler.
		if (items.isEmpty()) {
			loadData(0, refreshHandler, 2);
		}

		handler = new SignHandler(this);

	}

}

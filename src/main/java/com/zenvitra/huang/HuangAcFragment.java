/*
 * Shows the activity screen: a pull-to-refresh list whose header holds power and diamond counts,
 * an ad image, a shake image and two featured goods. onAttach builds image options, and
 * onCreateView inflates the header and footer, attaches them to the list and wires the header's
 * listeners. It then starts a HuangAcDataThread. bindActivityData parses one JSON response into
 * the header views and stores both goods ids for later clicks. The list gets no row adapter here.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.widget.PullToRefreshListView;
import com.zenvitra.util.Tool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuangAcFragment extends Fragment  {

	private View rootView;
	private DataLoader dataLoader;
	Activity activity;
	private TextView titleText;
	private ImageButton backButton, searchButton;

	TextView moreText;
	ProgressBar footProgress;
	View footerView;

	private ArrayList items = new ArrayList();
	private List dataList = new ArrayList();
	Handler handler;
	private View headerView;
	PullToRefreshListView listView;

	DisplayImageOptions imageOptions;

	private View getPowerView, getScoreView;
	private TextView moreGiftText, exchangeFeeText, rollText;
	private LinearLayout gift1Layout, gift2Layout;
	ImageView gift1Image, gift2Image, adImage, shakeImage, powerIcon,
			scoreIcon;
	TextView gift1Name, gift1Price, gift2Name, gift2Price, powerText,
			scoreText;
	View headView;
	/**
	 * Set by bindActivityData from the first and second entries of the goods array.
	 */
	String goodsId1, goodsId2;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	 public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        this.activity = activity;
	        // Every image state (loading, empty URI, failure) falls back to the same placeholder
	        // drawable, cached in memory and on disk as RGB_565.
	        imageOptions = new DisplayImageOptions.Builder()
	        .showStubImage(R.drawable.guanggao)
	        .showImageForEmptyUri(R.drawable.guanggao)
	        .showImageOnFail(R.drawable.guanggao)
	        .cacheInMemory()
	        .cacheOnDisc()
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
	    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dataLoader = new DataLoader();

		rootView = inflater.inflate(R.layout.huangactivity, null);

		headerView = activity.getLayoutInflater().inflate(
				R.layout.huangac_listhead, null);

		powerIcon = (ImageView) headerView.findViewById(R.id.iv_power);
		scoreIcon = (ImageView) headerView.findViewById(R.id.iv_score);
		getPowerView = headerView.findViewById(R.id.getPower);
		getScoreView = headerView.findViewById(R.id.getScore);
		powerText = (TextView) headerView.findViewById(R.id.power);
		scoreText = (TextView) headerView.findViewById(R.id.score);
		moreGiftText = (TextView) headerView.findViewById(R.id.moreGift);
		exchangeFeeText = (TextView) headerView.findViewById(R.id.exchangeFee);
		adImage = (ImageView) headerView.findViewById(R.id.iv_ad);
		shakeImage = (ImageView) headerView.findViewById(R.id.iv_shake);

		gift1Layout = (LinearLayout) headerView.findViewById(R.id.gift1);
		gift1Image = (ImageView) headerView.findViewById(R.id.gift1_image);
		gift1Name = (TextView) headerView.findViewById(R.id.gift1_name);
		gift1Price = (TextView) headerView.findViewById(R.id.gift1_price);

		gift2Layout = (LinearLayout) headerView.findViewById(R.id.gift2);
		gift2Image = (ImageView) headerView.findViewById(R.id.gift2_image);
		gift2Name = (TextView) headerView.findViewById(R.id.gift2_name);
		gift2Price = (TextView) headerView.findViewById(R.id.gift2_price);

		rollText = (TextView) headerView.findViewById(R.id.roll);
		headView = headerView.findViewById(R.id.headView);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		listView.setDivider(null);

		listView.addHeaderView(headerView);
		footerView = activity.getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		moreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footerView);

		listView.setAdapter(null);
		handler = new HuangMessageHandler(this);
		titleText = (TextView) rootView.findViewById(R.id.title);
		titleText.setText("活动");

		listView.setOnRefreshListener(new HuangRefreshListener(this), 4);
		// One listener instance serves the six click targets below, so it must tell them apart by
		// view.
		HuangAcFragmentClickListener clickListener = new HuangAcFragmentClickListener(
				this);

		moreGiftText.setOnClickListener(clickListener);
		getPowerView.setOnTouchListener(new PowerTaskClickListener(this));
		getScoreView.setOnTouchListener(new DiamondClickListener(this));
		exchangeFeeText.setOnClickListener(clickListener);
		gift1Layout.setOnClickListener(clickListener);
		gift2Layout.setOnClickListener(clickListener);
		adImage.setOnClickListener(clickListener);
		shakeImage.setOnClickListener(clickListener);
		rollText.setText(getResources().getString(R.string.action_title));
		backButton = (ImageButton) rootView.findViewById(R.id.back);
		// INVISIBLE hides the back button but keeps its space in the title bar layout.
		backButton.setVisibility(View.INVISIBLE);
		searchButton = (ImageButton) rootView.findViewById(R.id.search);
		searchButton.setOnClickListener(clickListener);
		// Runs only after every header view has been looked up, since bindActivityData writes to
		// them.
		loadActivityData();

		Tool.reportEvent("activity");
		return rootView;
	}

	final void loadActivityData() {
		
		// Each call starts a new thread, so calling this again runs another request alongside any
		// earlier one.
		HuangAcDataThread thread = new HuangAcDataThread(this);
		thread.start();

	}

	// 解析活动数据并填充头部视图
	static void bindActivityData(HuangAcFragment fragment, String json) {
		// Expects keys power, diamond, adurl, shakeurl and goods at the top level; any missing key
		// throws JSONException, which is logged after the views already set keep their new values.
		try {
			JSONObject object = new JSONObject(json);
			fragment.powerText.setText(object.getString("power"));
			fragment.scoreText.setText(object.getString("diamond"));
			// Image URLs are a configured base plus the relative path from the response, for both
			// the ad and shake images.
			ImageLoader.getInstance().displayImage(
					UrlConfig.adImageBaseUrl + object.getString("adurl"),
					fragment.adImage, fragment.imageOptions);
			ImageLoader.getInstance().displayImage(
					UrlConfig.adImageBaseUrl + object.getString("shakeurl"),
					fragment.shakeImage, fragment.imageOptions);
			// getString returns the JSON text of the goods value whether it is sent as a string or
			// as an array, and that text is then parsed as an array.
			JSONArray goods = new JSONArray(object.getString("goods"));

			// opt returns null for a missing index, so fewer than two goods ends in a
			// NullPointerException caught below, leaving the second gift unset.
			JSONObject firstGoods = (JSONObject) goods.opt(0);
			fragment.goodsId1 = firstGoods.getString("goods_id");
			fragment.gift1Name.setText(firstGoods.getString("goods_name"));
			// The price is the diamond value with a fixed suffix appended, e.g. "120" becomes
			// "120钻石".
			fragment.gift1Price.setText(firstGoods.getString("diamond") + "钻石");
			ImageLoader.getInstance().displayImage(
					UrlConfig.goodsImageBaseUrl + firstGoods.getString("goods_img"),
					fragment.gift1Image, fragment.imageOptions);

			JSONObject secondGoods = (JSONObject) goods.opt(1);
			fragment.goodsId2 = secondGoods.getString("goods_id");
			fragment.gift2Name.setText(secondGoods.getString("goods_name"));
			fragment.gift2Price.setText(secondGoods.getString("diamond") + "钻石");
			ImageLoader.getInstance().displayImage(
					UrlConfig.goodsImageBaseUrl + secondGoods.getString("goods_img"),
					fragment.gift2Image, fragment.imageOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

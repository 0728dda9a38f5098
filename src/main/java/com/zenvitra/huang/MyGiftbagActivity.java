/*
 * Shows the user's gift packs in a list. onCreate binds an empty list to GiftAdapter, creates the
 * handler, and then starts LoadMyGiftRunnable on a background thread, so the list fills later. The
 * activity registers itself with MyApplication in onCreate, removes itself in onDestroy, and
 * reports a "mygiftbag" event.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitra.adapter.GiftAdapter;
import com.zenvitra.app.R;
import com.zenvitra.util.Tool;

import java.util.ArrayList;

public class MyGiftbagActivity extends Activity {

	private TextView titleText;
	private ImageButton backButton;
	private ImageButton searchButton;
	TextView sumText;
	private ListView giftList;
	Intent intent;
	GiftAdapter giftAdapter;
	ArrayList giftItems;
	Handler dataHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mygiftbag);

		MyApplication.getInstance().addActivity(this);

		titleText = (TextView) findViewById(R.id.head_title);
		
		titleText.setText("我的礼包");
		backButton = (ImageButton) findViewById(R.id.back);
		searchButton = (ImageButton) findViewById(R.id.search);
		sumText = (TextView) findViewById(R.id.sum);
		
		// Created on the UI thread before the load thread starts, so the handler already exists
		// when the runnable runs.
		dataHandler = new MyGiftbagHandler(this);

		giftList = (ListView) findViewById(R.id.giftList);
		// The same raw list object is given to the adapter; it stays empty until data is loaded.
		giftItems = new ArrayList();

		giftAdapter = new GiftAdapter(this, giftItems);
		giftList.setAdapter(giftAdapter);

		backButton.setOnClickListener(new MyGiftbagBackClickListener(
				this));
		searchButton
				.setOnClickListener(new MyGiftbagSearchClickListener(this));

		Thread loadThread = new Thread(new LoadMyGiftRunnable(this));
		loadThread.start();
		
		Tool.reportEvent("mygiftbag");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the activity so MyApplication no longer holds it or finishes it again.
		MyApplication.getInstance().removeActivity(this);
	}
}

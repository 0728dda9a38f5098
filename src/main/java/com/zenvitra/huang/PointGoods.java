/*
 * Lists goods for exchange in a grid inside a pull-to-refresh view that supports loading more.
 * loadGoods runs a PointFetchRunnable on a new thread for a page, marked as first or not.
 * onLoadMore posts a PointLoadRunnable to the refresh view after one second. The runnables,
 * PointHandler and click listeners are all given this activity. Its package-private fields
 * (goodsList, loadHandler, goodsService, pageNumber, lastPage, goodsAdapter) are the state they
 * can reach.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.adapter.GoodsGridAdapter;
import com.zenvitra.app.R;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.widget.OnLoadMoreListener;
import com.zenvitra.huang.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class PointGoods extends Activity implements OnLoadMoreListener {
	private ImageButton backButton;
	private ImageButton searchButton;
	
	RelativeLayout titleBar;
	private TextView titleText;
	
    PullToRefreshView refreshView;  
    GridView gridView;
    
    private ArrayList pendingGoods = new ArrayList();
    
    GoodsGridAdapter goodsAdapter;
    /**
     * The list the grid adapter is built over.
     */
    List goodsList = new ArrayList();
    Handler loadHandler;
    
    DataLoader goodsService;
    int pageNumber = 0;
    /**
     * Boxed flag that starts false; onLoadMore only reads it.
     */
    Boolean lastPage = false;
	
    final void loadGoods(int 		   page,
    					 Boolean	   isFirstPage) {
    	
    	// Each call starts its own thread, so overlapping calls are not merged.
    	new Thread(new PointFetchRunnable(this, page, isFirstPage)).start();
	}
	
	@Override
	public final void onLoadMore() {
		try{
			// The runnable is posted even when lastPage is already true; the toast then appears at
			// once, before the delayed runnable runs.
			refreshView.postDelayed(new PointLoadRunnable(this), 1000);
			if (lastPage) {
				Toast.makeText(this, "已经最后一页", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			// Any exception from posting or from the toast is printed, and the method returns
			// normally.
			ex.printStackTrace();
		}
	}	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_goods);
		
		// The handler and the loader are created before the first load starts, so the fetch thread
		// has both. That load starts before the grid, adapter and refresh view exist.
		loadHandler = new PointHandler(this);
		goodsService = new DataLoader();
		loadGoods(0, true);

		backButton = (ImageButton)findViewById(R.id.back);
		// Back and search each get their own PointClickListener instance.
		backButton.setOnClickListener(new PointClickListener(this));
		
		searchButton = (ImageButton)findViewById(R.id.search);
		searchButton.setOnClickListener(new PointClickListener(this));
		
		refreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		gridView = (GridView)findViewById(R.id.gridview);
		
		titleBar = (RelativeLayout)findViewById(R.id.bar);
		titleText = (TextView)findViewById(R.id.title);
		titleText.setText("兑换");
		
		// The refresh view is set up before this activity is registered as its footer listener
		// below.
		refreshView.init();
		
        goodsAdapter = new GoodsGridAdapter(PointGoods.this, goodsList);
		gridView.setAdapter(goodsAdapter);
		
        // Registers this activity, so onLoadMore runs when the footer refresh fires.
        refreshView.setOnFooterRefreshListener(PointGoods.this);
	}
}

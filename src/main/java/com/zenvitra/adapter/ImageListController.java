/*
 * Runs a photo detail screen: a ListView with a header that holds the image, title, praise and
 * stamp buttons and a view switcher, and a load-more footer, backed by CommentAdapter over
 * dataList. The constructor wires up the views, handlers and listeners, starts the first comment
 * load with flag 2 and starts a BigPhotoLoader thread. Loaded comments come back as Messages to
 * refreshHandler. updateDataList merges them into dataList, with arg1 as the mode, obj as the item
 * list and what added to dataOffset. LoadMoreScrollListener reads dataOffset to ask for the next
 * page with flag 3.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenvitra.app.R;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.CommentItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Iterator;

public final class ImageListController {
	Context context;
	ListView listView;
	private CommentAdapter listAdapter;
	View footerView;
	private View headerView;

	TextView moreTextView;
	ProgressBar progressBar;
	Handler refreshHandler;
	Handler messageHandler;
	ImageView headerImage;
	TextView headerTitle;	
	Button praiseButton;
	Button stampButton;
	
	ViewSwitcher  headerSwitcher;
	
	DisplayImageOptions displayOptions;
	/**
	 * This same list object is handed to CommentAdapter, so changes made by updateDataList are
	 * what the adapter shows.
	 */
	ArrayList dataList = new ArrayList();
	private View rootView;
	private LayoutInflater inflater;
	DataLoader dataSource;
	/**
	 * Counts the comment items received. LoadMoreScrollListener divides it by 10 to get the next
	 * page index.
	 */
	int dataOffset = 0;
	int toastDuration = 500;
	int praiseCount;
	int stampCount;
	
	String photoId;

	
	public ImageListController(Context context,View rootView,String photoId) 
	{
		this.context  = context;
		this.rootView = rootView;
		this.photoId = photoId;
		inflater = LayoutInflater.from(context);
		dataSource = new DataLoader();
		
		listView = (ListView)rootView.findViewById(R.id.listView);
		listAdapter = new CommentAdapter(context, dataList);
		
		headerView = inflater.inflate(R.layout.image_listview_header, null);
		headerImage = (ImageView)headerView.findViewById(R.id.imagedialog_image);
		headerTitle = (TextView)headerView.findViewById(R.id.title);
		praiseButton = (Button)headerView.findViewById(R.id.praiseButton);
		stampButton = (Button)headerView.findViewById(R.id.stampButton);

		headerSwitcher = (ViewSwitcher)headerView.findViewById(R.id.viewSwitcher_header);
		
		footerView = inflater.inflate(R.layout.listview_footer, null);
		moreTextView = (TextView) footerView.findViewById(R.id.listview_foot_more);
		progressBar = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
		
		// On older Android versions, header and footer views have to be added before setAdapter,
		// so these two calls come first.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(listAdapter);
		// refreshHandler is created before the first loadData call below, which passes it to the
		// loader.
		refreshHandler = new CommentListHandler(this, listView, listAdapter, moreTextView,progressBar);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		praiseButton.setOnClickListener(new PraiseButtonClickListener(this));
		stampButton.setOnClickListener(new StampClickListener(this));
		if (dataList.isEmpty())
		{
			loadData(0, refreshHandler, 2);
		}
		// messageHandler is set before the BigPhotoLoader thread starts, so the field is already
		// in place when that thread runs.
		messageHandler = new DetailHandler(this);
		new BigPhotoLoader(this).start();
	}

	// arg1 1 or 2 replaces the list, 3 appends the items whose id is not listed yet
	static void updateDataList(ImageListController controller, Message message)
	{
		switch (message.arg1)
		{
			case 1:
			case 2:
			{
				ArrayList list = (ArrayList) message.obj;
				// Modes 1 and 2 reset the offset. For example, a first page with what = 10 sets
				// dataOffset to 10 and replaces the whole list.
				controller.dataOffset = message.what;
				controller.dataList.clear();
				controller.dataList.addAll(list);
				break;
			}
			case 3:
			{
				ArrayList list = (ArrayList) message.obj;
				// The offset grows by what even when some incoming items are then dropped as
				// duplicates.
				controller.dataOffset += message.what;
				// Each new item is compared by id against every existing item, so the cost grows
				// with the product of the two sizes. For example, existing ids [a, b] and incoming
				// [b, c] add only c. When dataList is empty, everything is added without checking.
				if (controller.dataList.size() > 0)
				{
					for (CommentItem newItem : (ArrayList<CommentItem>) list)
					{
						boolean exists = false;
						Iterator iterator = controller.dataList.iterator();
						while (iterator.hasNext())
						{
							CommentItem oldItem = (CommentItem) iterator.next();
							if (newItem.id.equals(oldItem.id))
							{
								exists = true;
								break;
							}
						}
						if (!exists)
						{
							controller.dataList.add(newItem);
						}
					}
					break;
				}
				controller.dataList.addAll(list);
				break;
			}
			default:
				break;
		}
	}

	public final Handler getRefreshHandler() {
		return refreshHandler;
	}
	
	/**
	 * Starts a new CommentLoader thread for the given page index and mode flag, which reports back
	 * through the given handler.
	 */
	public final void loadData(int index,Handler handler,int flag)
	{
		new CommentLoader(this, index, flag, handler).start();
	}
}

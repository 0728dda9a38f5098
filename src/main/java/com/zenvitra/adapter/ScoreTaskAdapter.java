/*
 * Lists score tasks, one GameItem2 per row, showing logo, name, total diamonds and intro text.
 * Each row gets a TaskToggleListener on its header that expands a content area with the game's
 * sub-tasks. A new row is inflated for every getView call, so expansion state lives only in that
 * row view and starts fresh whenever the row is rebuilt.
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
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.huang.model.GameItem2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class ScoreTaskAdapter extends BaseAdapter {
	private DisplayImageOptions displayOptions;
	private Handler handler;
	Context context;
	/**
	 * Raw list; every element is cast to GameItem2.
	 */
	private List tasks;
	public ScoreTaskAdapter(Context context, List tasks) {
		this.context  =context;
		this.tasks = tasks;
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.defaultico)          // 设置图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.defaultico)  // 设置图片Uri为空或是错误的时候显示的图片  
		.showImageOnFail(R.drawable.defaultico)       // 设置图片加载/解码过程中错误时候显示的图片  
		.cacheInMemory()                        // 设置下载的图片是否缓存在内存中  
		.cacheOnDisc()                          // 设置下载的图片是否缓存在SD卡中  
		.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型  
		.build();  
		handler = new ScoreHandler(this);
	}

	public int getCount() {
		return tasks.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// An empty list yields a null view.
		if (tasks.size() != 0) {
			view = (LinearLayout) LinearLayout.inflate(context, R.layout.scoretask_item, null);
			ScoreViewHolder holder = new ScoreViewHolder();
			holder.scoreLayout = view.findViewById(R.id.scoreLayout);
			holder.contentLayout = view.findViewById(R.id.content);
			holder.logoView = (ImageView) view.findViewById(R.id.gamelogo);
			holder.nameView = (TextView) view.findViewById(R.id.gamename);
			holder.diamondView = (TextView) view.findViewById(R.id.alldiamond);
			holder.introView = (TextView) view.findViewById(R.id.taskintro);
			view.setTag(holder);
			// The logo URL goes to ImageLoader unchanged, without the site prefix the other
			// adapters add to relative paths.
			ImageLoader.getInstance().displayImage(((GameItem2)this.tasks.get(position)).gameLogo, holder.logoView, displayOptions);
			holder.nameView.setText(((GameItem2)this.tasks.get(position)).gameName);
			holder.diamondView.setText(((GameItem2)this.tasks.get(position)).allDiamond);
			holder.introView.setText(((GameItem2)this.tasks.get(position)).taskIntro);
			// The sub-tasks are handed to the listener, which inflates them only on the first
			// expand.
			List subTasks = ((GameItem2)tasks.get(position)).tasks;
			// The same view as holder.contentLayout, fetched again as a LinearLayout because
			// TaskToggleListener adds child rows to it.
			final LinearLayout contentLayout = (LinearLayout)view.findViewById(R.id.content);
			holder.scoreLayout.setOnClickListener(new TaskToggleListener(this,contentLayout,subTasks));
		}
		return view;
	}
}

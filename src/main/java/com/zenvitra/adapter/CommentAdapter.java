/*
 * Binds a list of CommentItem objects to recycled comment rows, showing author, floor, text,
 * praise and stamp counts and an avatar loaded through ImageLoader. getView inflates a row only
 * when no convertView is offered and caches its child views in a CommentViewHolder kept in the
 * view tag. It then rebinds that holder to the current position. Each bind attaches new
 * PraiseClickListener and CommentStampClickListener instances that carry the hit URL and count
 * view for that row, so a recycled row never keeps the previous item's listeners. The signed-in
 * nickname is read once at construction, and the listeners use it to block votes on one's own
 * comment.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.CommentItem;
import com.zenvitra.util.DatabaseHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class CommentAdapter extends BaseAdapter {
	private DisplayImageOptions displayOptions;
	Context context;
	/**
	 * Raw list; every element is cast to CommentItem in getView.
	 */
	private List comments; 
	private DatabaseHelper helper;
	/**
	 * Null when UrlConfig.userInfo was null at construction; a later login does not reach this
	 * adapter instance.
	 */
	String userNick;
	public CommentAdapter(Context context,List comments) {
		this.context = context;
		this.comments = comments;
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.defaultico)          // 设置图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.defaultico)  // 设置图片Uri为空或是错误的时候显示的图片  
		.showImageOnFail(R.drawable.defaultico)       // 设置图片加载/解码过程中错误时候显示的图片  
		.cacheInMemory()                        // 设置下载的图片是否缓存在内存中  
		.cacheOnDisc()                          // 设置下载的图片是否缓存在SD卡中  
		.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片的解码类型  
		.build();  
		helper = new DatabaseHelper();
		if (UrlConfig.userInfo != null) {
			userNick = UrlConfig.userInfo.nickname;
		}
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		View view = null;
		// An empty list yields a null view.
		if (comments.size() != 0) {
			if (convertView == null) {
				view = (LinearLayout) LinearLayout.inflate(context, R.layout.commentitem, null);
				holder = new CommentViewHolder();
				holder.headImage = (ImageView) view.findViewById(R.id.userHead);
				holder.userNameView = (TextView) view.findViewById(R.id.userName);
				holder.floorView = (TextView) view.findViewById(R.id.floor);
				holder.contentView = (TextView) view.findViewById(R.id.commentContent);
				holder.praiseLayout = (LinearLayout) view.findViewById(R.id.praise);
				holder.stampLayout = (LinearLayout) view.findViewById(R.id.stamp);
				holder.praiseNumView = (TextView) view.findViewById(R.id.praiseNum);
				holder.stampNumView = (TextView) view.findViewById(R.id.stampNum);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CommentViewHolder) convertView.getTag();
			}
			if (holder != null) {
				String id = ((CommentItem)comments.get(position)).id;
				String headUrl = ((CommentItem)comments.get(position)).img;
				String userName = ((CommentItem)comments.get(position)).name;
				String floor = ((CommentItem)comments.get(position)).floor;
				String content = ((CommentItem)comments.get(position)).message;
				String praiseNum = ((CommentItem)comments.get(position)).upHits;
				String stampNum = ((CommentItem)comments.get(position)).downHits;
				if (userName != null) {
					holder.userNameView.setText(userName);
				}
				if (floor != null) {
					holder.floorView.setText(floor+"楼");
				}
				if (content != null) {
					holder.contentView.setText(content);
				}
				if (praiseNum != null) {
					holder.praiseNumView.setText(praiseNum);
				}
				if (stampNum != null) {
					holder.stampNumView.setText(stampNum);
				}

				//显示头像
				if (!headUrl.contains("http")) {
					// Relative avatar paths are made absolute: an img of "/up/a.jpg" becomes
					// UrlConfig.siteUrl + "/up/a.jpg", while any value containing "http" is used
					// as is.
					headUrl = UrlConfig.siteUrl+headUrl;
				}
				// Praise and stamp share UrlConfig.hitsUrl and differ only in the digit appended
				// to it: 0 for praise and 1 for stamp, followed by the comment id and
				// UrlConfig.deviceId as mac.
				String urlPraise = UrlConfig.hitsUrl+"0&id="+((CommentItem)comments.get(position)).id+"&mac="+UrlConfig.deviceId;
				ImageLoader.getInstance().displayImage(headUrl, holder.headImage, displayOptions);
				// The listeners get the count views directly so they can update the visible number
				// after the server replies.
				final TextView praiseCountView = holder.praiseNumView;
				final TextView stampCountView = holder.stampNumView;
				holder.praiseLayout.setOnClickListener(new PraiseClickListener(this,userName,urlPraise,praiseCountView));				
				String urlStamp = UrlConfig.hitsUrl+"1&id="+((CommentItem)comments.get(position)).id+"&mac="+UrlConfig.deviceId;
				holder.stampLayout.setOnClickListener(new CommentStampClickListener(this,userName,urlStamp,stampCountView));	
			}
		}
		return view;
	}
}

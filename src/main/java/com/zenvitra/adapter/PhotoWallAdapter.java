/*
 * Lays out photos as a two-column wall. Each cell's image is half the screen width minus 4 px
 * wide, and its height keeps the source photo's aspect ratio. A cell shows the uploader's nick, in
 * green when it equals the userName given to the constructor, and a praise count with the 赞
 * suffix. Tapping the count sends a praise through PraiseCountClickListener, and tapping the image
 * opens ImageDialog through PhotoImageClickListener. Image paths that do not contain "http" are
 * prefixed with UrlConfig.siteUrl.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.BrowseItem;
import com.zenvitra.huang.model.PhotoList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class PhotoWallAdapter extends BaseAdapter {
	List  photoList;
	/**
	 * The whole PhotoList is kept so that PhotoImageClickListener can pass it to the dialog.
	 */
	PhotoList  photoData;
	Context context;
	private String userName;

	private DisplayImageOptions displayOptions;
	 String title;
	   
	   public PhotoWallAdapter(Context context, PhotoList photoData,String userName,String imagetitle)
	   {
		     this.context = context;
		     this.photoData = photoData;
		     this.userName = userName;
		     this.title = imagetitle;
		     displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultimage)
				.showImageForEmptyUri(R.drawable.defaultimage)
				.showImageOnFail(R.drawable.defaultimage)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		        // photoList is read once here, and getCount and getView use this reference from
		        // then on.
		        photoList = photoData.getPhotos();
		   }
	
	@Override
	public int getCount() { 
		 return photoList.size();
	  }
	
	@Override
	public Object getItem(int position) { 
		return null;
	}
	
	@Override
	public long getItemId(int position) { 
		return 0;
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup paren) 
	{
		PhotoViewHolder holder = null;
		if(photoList.size()==0)
		{
			v = null;
		}
		else
		{
			
			int sourceImageWidth = ((BrowseItem)photoList.get(position)).width;
			int sourceImageHeight = ((BrowseItem)photoList.get(position)).height;
			
			// For example, a screen 720 px wide gives itemWidth 356. A 600×800 source gives scale
			// 1.333, and the int cast makes itemHeight 474.
			int itemWidth = UrlConfig.screenWidth/2-4;
			float scale = sourceImageHeight/(float)sourceImageWidth;
			int itemHeight = (int)(scale * itemWidth);
			
			if (v == null) 
			{
				RelativeLayout layout = (RelativeLayout)RelativeLayout.inflate(context, R.layout.photowall_item, null);
				holder = new PhotoViewHolder();
				holder.imageView = (ImageView)layout.findViewById(R.id.imageView);
				holder.userNameView = (TextView)layout.findViewById(R.id.userName);
	    		holder.praiseView = (TextView)layout.findViewById(R.id.clickPraise);
	    		
				layout.setTag(holder);
				v = layout;
			} 
			else
			{
			      holder = (PhotoViewHolder)v.getTag();
			}
			if (holder != null)
			{
				 // Both sizes are written on every bind because a recycled cell still has the
				 // previous photo's size.
				 holder.imageView.getLayoutParams().width = itemWidth;
				 holder.imageView.getLayoutParams().height = itemHeight;
				 String userName = ((BrowseItem)photoList.get(position)).userNick;
				 String praiseCount = ((BrowseItem)photoList.get(position)).hits;
				 holder.userNameView.setText(userName);
				 // Both names must be non-null before comparing. Only rows posted by the current
				 // user get the green name; the others keep the layout's grey.
				 holder.userNameView.setTextColor(context.getResources().getColor(R.color.zv_text_grey));
				 if(userName!=null&&this.userName!=null){
					 if(userName.equals(this.userName)){
						 holder.userNameView.setTextColor(Color.rgb(6, 255,0));
					 }
				 }
				 
				 // With a null count, setText is not called and the view keeps its earlier text.
				 if(praiseCount!=null){
					 holder.praiseView.setText(praiseCount+"赞");
				 }
				 // The listener keeps the count string as it was at bind time, and it displays
				 // that value plus one after a successful praise.
				 holder.praiseView.setOnClickListener(new PraiseCountClickListener(this,position,holder.praiseView,praiseCount));
				 String url = "";
				 if(((BrowseItem)photoList.get(position)).imageUrl.contains("http")){
					     url = ((BrowseItem)photoList.get(position)).imageUrl;
				     }
				    else
				   {
					   url = UrlConfig.siteUrl +  ((BrowseItem)photoList.get(position)).imageUrl;
					   
				  }
				 ImageLoader.getInstance().displayImage(url, holder.imageView, displayOptions);
				
				 // The already resolved URL is passed on, so the dialog gets the same address that
				 // was loaded here.
				 holder.imageView.setOnClickListener(new PhotoImageClickListener(this,url,position));
			}
		}
	    return v;
	}

}

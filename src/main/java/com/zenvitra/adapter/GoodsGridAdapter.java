/*
 * Turns a list of goods records into grid cells that show an image, a name, a price with the 钻石
 * suffix and a divider. getView inflates grid_item only when it gets no view to reuse, keeps the
 * child views in a GoodsViewHolder stored as the layout's tag, and then fills the cell from the
 * list element at that position. An image URL that contains "http" is used as it is; any other is
 * prefixed with UrlConfig.baseUrl. ImageLoader then loads it in the background with the options
 * built once in the constructor. A tap on the image goes to GoodsItemClickListener, which reads
 * this adapter's list and context.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GoodsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class GoodsGridAdapter extends BaseAdapter
{
	/**
	 * Package-private because GoodsItemClickListener reads it at click time. The constructor
	 * replaces this empty list with the caller's list reference, so items the caller adds later
	 * show on the next getCount.
	 */
	List  goodsList = new ArrayList();

	Context context;
	
	private DisplayImageOptions displayOptions;
	  public GoodsGridAdapter(Context context,List goodsList)
	  {
		     this.context = context;
		     this.goodsList = goodsList;
		     // The default image stands in while loading, for an empty URI and on failure. RGB_565
		     // uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory each
		     // cached bitmap takes.
		     displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultimage)
				.showImageForEmptyUri(R.drawable.defaultimage)
				.showImageOnFail(R.drawable.defaultimage)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	   }
	
	@Override
	public int getCount() { 
		return goodsList.size();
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
		GoodsViewHolder holder = null;
		if(goodsList.size()==0)
		{
			v = null;
		}
		else
		{
			// A null view means the list has no row to recycle, so the layout is inflated and its
			// holder is attached as the tag. Otherwise the holder comes back from the tag and no
			// findViewById calls are needed.
			if (v == null) 
			{
				RelativeLayout layout = (RelativeLayout)RelativeLayout.inflate(context, R.layout.grid_item, null);
				holder = new GoodsViewHolder();
				holder.imageView = (ImageView)layout.findViewById(R.id.image);
				holder.nameView = (TextView)layout.findViewById(R.id.name);
				holder.priceView = (TextView)layout.findViewById(R.id.price);
				holder.divider = layout.findViewById(R.id.good_divider);
				
				layout.setTag(holder);
				v = layout;
			} 
			else
			{
			      holder = (GoodsViewHolder)v.getTag();
			}
			// A recycled view that carries no GoodsViewHolder tag is returned without being
			// filled.
			if (holder != null)
			{
				 String goodsName = ((GoodsInfo)goodsList.get(position)).goodsName;
				 String goodsPrice = ((GoodsInfo)goodsList.get(position)).diamond;
				 
				 // hide the divider after every second item of a row
				 if((position+1)%2==0){
					 holder.divider.setVisibility(View.INVISIBLE);
				 }else{
					 holder.divider.setVisibility(View.VISIBLE);
				 }
				 
				 // With a null price or name, setText is not called, so the TextView keeps its
				 // earlier text.
				 if(goodsPrice!=null){
					 holder.priceView.setText(goodsPrice+"钻石");
				 }
				 
				 if(goodsName!=null){
					 holder.nameView.setText(goodsName);
				 }
				
				String url = "";
				 // The check looks for "http" anywhere in the string. For example, "/img/a.png"
				 // becomes baseUrl + "/img/a.png".
				 if((((GoodsInfo)goodsList.get(position)).imageUrl).contains("http")){
					     url = ((GoodsInfo)goodsList.get(position)).imageUrl;
				     }
				    else
				   {
					   url = UrlConfig.baseUrl +  ((GoodsInfo)goodsList.get(position)).imageUrl;
					   
				  }
				 ImageLoader.getInstance().displayImage(url, holder.imageView, displayOptions);
				
				 // A new listener is made on each bind so that it holds this bind's position, not
				 // the position the recycled cell had before.
				 holder.imageView.setOnClickListener(new GoodsItemClickListener(this,position));
			}
		}
	    return v;
	}

}

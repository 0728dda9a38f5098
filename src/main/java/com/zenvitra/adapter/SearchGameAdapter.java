/*
 * Shows game search results as list rows: an icon loaded in the background, name, type, download
 * count, a first-launch badge, a platform icon and a star rating made of small views. getView
 * reuses rows through a SearchGameViewHolder kept as the tag, and rebuilds the star row on every
 * bind from starLevel parsed as a float, with createStarView making each star. Icon paths that do
 * not contain "http" are prefixed with UrlConfig.siteUrl.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GameItem;
import com.zenvitra.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class SearchGameAdapter extends BaseAdapter
{
	   private ArrayList gameList;
	
	    private Context context;
	    private DisplayImageOptions displayOptions;
	    
	    public SearchGameAdapter(Context context,ArrayList gameList)
	    {
		     this.context = context;
		     this.gameList = gameList;
		    
			 // The small defaultico icon stands in while loading, for an empty URI and on failure.
			 // Icons are cached in memory and on disk, and RGB_565 keeps each bitmap at 2 bytes
			 // per pixel.
			 displayOptions = new DisplayImageOptions.Builder()
			 .showStubImage(R.drawable.defaultico)
			 .showImageForEmptyUri(R.drawable.defaultico)
			 .showImageOnFail(R.drawable.defaultico)
			 .cacheInMemory()
			 .cacheOnDisc()
			 .bitmapConfig(Bitmap.Config.RGB_565)
			 .build();
	     }
	    
	    @Override
	    public int getCount() { 
		 return gameList.size();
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
	    public View getView(int position, View v, ViewGroup paren) 
	    {
	    	SearchGameViewHolder holder = null;
	    	
	    	if(gameList.size()==0)
	    		v = null;
			else
			{
				// Inflates searchgameitem only when there is no row to recycle and keeps its seven
				// child views in the holder. A recycled row gets its holder back from the tag.
				if (v == null) 
				    {
				    LinearLayout layout= (LinearLayout) LinearLayout.inflate(context, R.layout.searchgameitem, null);
				    holder = new SearchGameViewHolder();
				    holder.iconView = (ImageView)layout.findViewById(R.id.gameIco);	   
					holder.firstImageView = (ImageView)layout.findViewById(R.id.firstImage);
					holder.nameView = (TextView)layout.findViewById(R.id.gameName);
					holder.typeView = (TextView)layout.findViewById(R.id.gameType);
					holder.appTypeIcon = (ImageView)layout.findViewById(R.id.appType);
					holder.downloadNumView = (TextView)layout.findViewById(R.id.downNum);
		    		holder.starLevelLayout = (LinearLayout)layout.findViewById(R.id.level);
	    			
		    		
	                        layout.setTag(holder);
					v = layout;
					} 
					else
					{
					holder = (SearchGameViewHolder)v.getTag();
	                  }
	             
	                  if (holder != null)
	                 {
	                	  String gameId = ((GameItem)gameList.get(position)).gameId;
	                	  String strName = ((GameItem)gameList.get(position)).gameName;
	                	  String strType = ((GameItem)gameList.get(position)).type;
                      boolean showFirstImage = ((GameItem)gameList.get(position)).isFirst;
                      boolean hasBonus = ((GameItem)gameList.get(position)).hasGift;
	                  String downloadNumber =((GameItem)gameList.get(position)).downNum;
	                  String starLevel =((GameItem)gameList.get(position)).starLevel;
	                  Logger.log("pppppp....."+starLevel);
	                  String url = "";
	                  // The check looks for "http" anywhere in iconUrl. For example, "/ico/g.png"
	                  // becomes siteUrl + "/ico/g.png".
	                  if((((GameItem)gameList.get(position)).iconUrl).contains("http")){
						     url = ((GameItem)gameList.get(position)).iconUrl;
					 }
					 else
					{
						   url = UrlConfig.siteUrl +  ((GameItem)gameList.get(position)).iconUrl;
						   
					}
	                  
	                 
	                  holder.nameView.setText(strName);
	                  holder.typeView.setText(strType);
	                  
	                  ImageLoader.getInstance().displayImage(url, holder.iconView, displayOptions);
	                  
				
	                 // Setting a null background in the else branch removes a badge left over from
	                 // the recycled row's earlier game.
	                 if(showFirstImage)
	                	 holder.firstImageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.firstlaunch));
	                 else
	                	 holder.firstImageView.setBackgroundDrawable(null);
				
	                 
	                 // Platform "0" shows the Android icon and "1" shows the iPhone icon. Any
	                 // other value does not touch appTypeIcon, so it keeps whatever it showed
	                 // before.
	                 if(((GameItem)gameList.get(position)).platform.equals("0"))
				{
					  holder.appTypeIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.androidico)); 
				}
				else  if(((GameItem)gameList.get(position)).platform.equals("1"))
	    			{
	    				 holder.appTypeIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.iphoneico)); 
	    			}
				
				 holder.downloadNumView.setText("下载次数:" +downloadNumber);
				// parseFloat throws when starLevel is null or not a number, and the exception
				// leaves getView.
				float  level = Float.parseFloat(starLevel);
	    	    	int count = (int)Math.floor(level);
	    	    	
	    	    	 // Clears the stars from the earlier bind so they do not pile up on a recycled
	    	    	 // row.
	    	    	 if(holder.starLevelLayout.getChildCount()>0)
	    		       holder.starLevelLayout.removeAllViews();
	    	    	
	    	    	 // full stars, a half star for a fractional level, then empty stars up to five
	    	    	 if(count<=5&&count>0){
	    	    		// For example, level 3.5 gives count 3: three full stars and one half
	    	    		// star, then 5 − ceil(3.5) = 1 empty star. Level 4.0 gives four full stars
	    	    		// and one empty star. A level below 1 gives count 0, so no stars are
	    	    		// drawn.
	    	    		if(level-(float)count>0.0f)
	    	    		{
	    	    			for(int i=0;i<count+1;i++)
	    	    			{
	    	    				if(i<count)
	    	    		            holder.starLevelLayout.addView(createStarView(R.drawable.star2));
	    	    				else
	    	    					 holder.starLevelLayout.addView(createStarView(R.drawable.star3));
	    	    			}
	    	    			// The guard skips the empty stars when the half star already brings
	    	    			// the total to five, as with level 4.5.
	    	    			if(5-Math.ceil(level)>0){
	    	    				for(int j=0;j<5-Math.ceil(level);j++)
	    	    				{
	    	    					 holder.starLevelLayout.addView(createStarView(R.drawable.star1));
	    	    				}
	    	    			}
	    	    		}
	    	    		else{
	    	    			for(int i=0;i<count;i++)
	    	    			{
	    	    		            holder.starLevelLayout.addView(createStarView(R.drawable.star2));
	    	    			}
	    	    		    for(int j=0;j<5-count;j++)
	    	    		    {
	    	    		    	 holder.starLevelLayout.addView(createStarView(R.drawable.star1));
	    	    		      }
	    	    	}
	    	  }
	         }
       }
	  return v;
	}
	
	    /**
	     * Returns a RelativeLayout that wraps a 25×25 px ImageView with a 10 px left margin, using
	     * the given drawable as its background. Each star gets its own wrapper before it is added
	     * to the star row.
	     */
	    private RelativeLayout createStarView(int resId)
	    {
	    	RelativeLayout starlayout = new RelativeLayout(context);
	    	  ImageView star = new ImageView(context);
	    	  starlayout.addView(star);
	    	   star.setLayoutParams(new RelativeLayout.LayoutParams(25,25));
	    	 ((RelativeLayout.LayoutParams)star.getLayoutParams()).setMargins(10, 0, 0, 0);
	    	   star.setBackgroundDrawable(context.getResources().getDrawable(resId));
	    	   return starlayout;
	    }
}

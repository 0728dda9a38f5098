/*
 * Shows game server entries as list rows, each with a server name, a state text and an open date
 * taken from a ServerItem. getView inflates serverlistitem only when there is no row to recycle
 * and keeps its three TextViews in a ServerViewHolder stored as the tag. It then writes all three
 * fields for the row's position.
 */
package com.zenvitra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitra.app.R;
import com.zenvitra.huang.model.ServerItem;

import java.util.List;

public final class ServerListAdapter extends BaseAdapter
{
	    private Context context;
	
	    /**
	     * Keeps the caller's list reference, so entries the caller adds show on the next getCount.
	     */
	    private List serverList;
	    
	    public ServerListAdapter(Context context,List serverList)
	    {
		     this.context = context;
		     this.serverList = serverList;
		    
	     }
	    
	    @Override
	    public int getCount() { 
		 return serverList.size();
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
	    	ServerViewHolder holder = null;
	    	
	    	if(serverList.size()==0)
	    		v = null;
			else
			{
				// A null view means there is no row to recycle, so a new one is inflated and
				// tagged with its holder. Otherwise the holder comes back from the tag.
				if (v == null) 
				    {
				    LinearLayout layout= (LinearLayout) LinearLayout.inflate(context, R.layout.serverlistitem, null);
				    holder = new ServerViewHolder();
				    holder.serverNameView = (TextView)layout.findViewById(R.id.serverName);	   
				    holder.serverStateView = (TextView)layout.findViewById(R.id.serverState);
				    holder.openTimeView = (TextView)layout.findViewById(R.id.openTime);
					
		    		
	                        layout.setTag(holder);
					v = layout;
					} 
					else
					{
					holder = (ServerViewHolder)v.getTag();
	                  }
	             
	                  // All three TextViews are written on every bind, so a recycled row keeps no
	                  // text from its earlier server.
	                  if (holder != null)
	                 {
		                  holder.serverNameView.setText(((ServerItem)serverList.get(position)).name);
		                  holder.serverStateView.setText(((ServerItem)serverList.get(position)).isOpen);
		                  holder.openTimeView.setText(((ServerItem)serverList.get(position)).date);
	         }
       }
	  return v;
	}
}

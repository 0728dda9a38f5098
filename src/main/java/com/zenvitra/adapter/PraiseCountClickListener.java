/*
 * Sends a praise for one photo wall item and updates its count in place. The request URL is built
 * from UrlConfig.hitPhotoUrl, the photo id, the device id and type=1, and a ReplyTask runs it. A
 * reply of "1" shows a 赞 toast and the count plus one, and "0" shows an already-praised toast. Any
 * other reply does nothing.
 */
package com.zenvitra.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.BrowseItem;
import com.zenvitra.util.Logger;
import com.zenvitra.util.ReplyTask;

final class PraiseCountClickListener implements View.OnClickListener
{
	final PhotoWallAdapter adapter;
	private final int pos;
	private final TextView clickPraise;
	private final String  number;
	PraiseCountClickListener(PhotoWallAdapter adapter,int pos,TextView clickPraise,String number)
	{
		this.adapter = adapter;
		this.pos = pos;
	    this.clickPraise = clickPraise;
	    this.number = number;
	}
	@Override
	public void onClick(View v)
	{
		// The photo id is read from the adapter's list when the tap happens, using the position
		// captured at bind time.
		final String url = UrlConfig.hitPhotoUrl + ((BrowseItem)adapter.photoList.get(pos)).id+"&mac=" + UrlConfig.deviceId+"&type=1";
		// The request runs off the UI thread; onPostExecute shows the reply on it.
		new ReplyTask() {
			protected void onPostExecute(String flag) {
				if(flag.equals("1"))
				{
					Toast.makeText(adapter.context,"赞",Toast.LENGTH_SHORT).show();
					try{
						// For example, "12" becomes "13赞". A number that does not parse as an int
						// is logged and the text stays as it was.
						int count = Integer.parseInt(number) + 1;
						 clickPraise.setText(count+"赞");
					}catch(Exception e){
						Logger.log("PhotolistAdapter....clickPraise..." + e.toString());
						e.printStackTrace();
					}
				}
				else if(flag.equals("0")){
					Toast.makeText(adapter.context,"您已经赞过了哦",Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(url);
	}
}

/*
 * Background thread that loads one page of a photo category through DataLoader and posts the
 * result to its handler. The category picks the base URL, a tag string and arg2 (fun 1, new 2,
 * good 3); any other value falls back to the fun settings. what carries the photo count or -1 on
 * failure, obj the photos or the exception, and arg1 the load type.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.data.DataLoader;
import com.zenvitra.huang.model.PhotoList;

// 列表加载线程
final class PhotowallLoadThread extends Thread{
	final PhotowallFragment fragment;
		
	private final int type;	
	private final int page;
	private final Handler handler;
	private final String category;
		
	PhotowallLoadThread(PhotowallFragment fragment, int type, String category, int page, Handler handler) {
		this.fragment = fragment;
		this.type = type;
		this.category = category;
		this.page = page;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		boolean checkUpdate = type == 2 || type == 3;
		try {
		    StringBuilder urlBuilder = new StringBuilder();
			String tag="";
            // A null category throws here inside the try, so it is reported as a failure with what
            // -1.
            if (this.category.equals("fun")) {  //趣图
                urlBuilder.append(UrlConfig.funPhotoUrl);
                // The page number is appended with no separator; e.g. page 2 ends the URL in 2.
                urlBuilder.append(this.page);
                tag="jiongphoto";
                msg.arg2=1;
            } else if(this.category.equals("good")) {  //福利
                urlBuilder.append(UrlConfig.goodPhotoUrl);
                urlBuilder.append(this.page);
                tag="welfarephoto";
                msg.arg2=3;
            } else if(this.category.equals("new")) {  //最酷
                urlBuilder.append(UrlConfig.newPhotoUrl);
                urlBuilder.append(this.page);
                tag="wallphoto";
                msg.arg2=2;
            } else {  //趣图
                urlBuilder.append(UrlConfig.funPhotoUrl);
                urlBuilder.append(this.page);
                tag="jiongphoto";
                msg.arg2=1;
            }
			PhotoList photoList = DataLoader.getPhotoList(fragment.activity, urlBuilder.toString(), this.page, this.category, checkUpdate, tag);
			msg.what = photoList.getPhotos().size();
			msg.obj = photoList.getPhotos();
		} catch (Exception e) {
			// 有异常
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		msg.arg1 = type;
		handler.sendMessage(msg);
	}
}

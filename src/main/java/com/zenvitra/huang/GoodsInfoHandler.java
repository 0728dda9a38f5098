/*
 * Puts the goods details from GoodsInfoLoader on screen. Message 1 with a GoodsInfo fills the
 * image, name, title and diamond price, and a null payload or message 2 shows an error toast.
 * progressBar1 is hidden for every message.
 */
package com.zenvitra.huang;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.GoodsInfo;

final class GoodsInfoHandler extends Handler {
	final GoodsExchangeActivity activity;

	GoodsInfoHandler(GoodsExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			this.activity.progressBar1.setVisibility(View.GONE);

			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					GoodsInfo info = (GoodsInfo) msg.obj;
					String realUrl;

					// Image paths containing "http" are used as they are. Other paths are prefixed
					// with baseUrl, so "/img/a.png" becomes baseUrl + "/img/a.png".
					if (info.imageUrl.contains("http"))
						realUrl = info.imageUrl;
					else {
						realUrl = UrlConfig.baseUrl + info.imageUrl;
					}

					com.nostra13.universalimageloader.core.ImageLoader.getInstance()
							.displayImage(realUrl,
									this.activity.goodsImage,
									this.activity.displayOptions);

					this.activity.goodsNameView.setText(info.goodsName);
					this.activity.goodsTitleView.setText(info.goodsName);
					this.activity.goodsPriceView.setText(info.diamond);
					// This break skips the failure toast below, which is reached only when msg.obj
					// is null.
					break;
				}
				Toast.makeText(this.activity, "网络数据获取失败", Toast.LENGTH_SHORT).show();
				break;

			case 2:
				Toast.makeText(this.activity, "网络未连接", Toast.LENGTH_SHORT).show();
				break;

			default:
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

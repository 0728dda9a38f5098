/*
 * Subclasses the share SDK's WeChat activity as the callback entry point and passes intent
 * handling straight to the parent.
 */
package com.zenvitra.app.wxapi;

import com.baidu.cloudsdk.social.share.handler.WeixinShareActivity;

/**
 * @brief 微信回调入口
 */
public class WXEntryActivity extends WeixinShareActivity {

	@Override
	protected boolean handleIntent() {
		return super.handleIntent();
	}

}

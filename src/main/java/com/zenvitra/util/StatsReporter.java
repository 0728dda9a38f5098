/*
 * Posts one behaviour event as a UTF-8 form to UrlConfig.behaviorUrl. The action, nonce and
 * session come from the constructor, while the device id, channel, app name and version are read
 * from UrlConfig only when run is called.
 */
package com.zenvitra.util;

import java.util.HashMap;
import java.util.Map;

import com.zenvitra.config.UrlConfig;

final class StatsReporter implements Runnable {
	
	private final String action;
	private final long nonce;
	private final String session;

	StatsReporter(String action, long nonce, String session) {
		
		this.action = action;
		this.nonce = nonce;
		this.session = session;
	}

	@Override
	public final void run() {
		
		final Map<String, String> params = new HashMap<String, String>();
		params.put("mac", UrlConfig.deviceId);
		params.put("action", this.action);
		params.put("channel", UrlConfig.appChannel);
		params.put("random", this.nonce + "");
		params.put("appname", UrlConfig.appName);
		params.put("version", UrlConfig.appVersion);
		params.put("session", this.session);
		
		Tool.postForm(UrlConfig.behaviorUrl, params, "UTF-8");
	}

}

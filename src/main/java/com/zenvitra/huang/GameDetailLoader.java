/*
 * Turns one game's JSON detail into the map and list GameDetail displays. Fields are copied under
 * renamed keys, with downurl set to "0" when absent. The details are published before the
 * recommendations are parsed.
 */
package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one game's details off the UI thread. Fills extras, gameId, gameName and md5 (the
 * apk md5) and sends what 1, then fills recommendItems and sends what 4. A "0" reply (unknown game)
 * or a failure sends nothing, so the progress bar stays.
 */
final class GameDetailLoader implements Runnable {
	final GameDetail gameDetail;
	private final String gameId;

	GameDetailLoader(GameDetail gameDetail, String gameId) {
		this.gameDetail = gameDetail;
		this.gameId = gameId;
	}

	@Override
	public final void run() {
		try {
			String result = Tool.streamToString(Tool.openGetStream(UrlConfig.gameDetailUrl + gameId));
			// Only the literal "0" is checked before parsing; a reply that is not a JSON object
			// throws below and is only logged.
			if ("0".equals(result)) {
				return;
			}
			JSONObject json = new JSONObject(result);
			Map extras = new HashMap();
			extras.put("gameName", json.optString("gamename"));
			extras.put("downNum", json.optString("downnum"));
			extras.put("type", json.optString("type"));
			extras.put("version", json.optString("version"));
			extras.put("size", json.optString("size"));
			extras.put("intro", json.optString("intro"));
			extras.put("ico", json.optString("ico"));
			extras.put("introImage", json.optString("introimage"));
			extras.put("apptype", json.optString("apptype"));
			extras.put("downurl", json.optString("downurl", "0"));
			extras.put("md5", json.optString("md5"));
			// The fields are assigned before message 1 is sent, so the handler reads the new
			// values.
			gameDetail.gameId = gameId;
			gameDetail.gameName = (String) extras.get("gameName");
			gameDetail.md5 = (String) extras.get("md5");
			gameDetail.extras = extras;
			gameDetail.updateHandler.sendEmptyMessage(1);

			ArrayList items = new ArrayList();
			// A missing "recommend" array throws here after message 1 has gone, so the details
			// still show but message 4 never comes.
			JSONArray recommend = json.getJSONArray("recommend");
			for (int i = 0; i < recommend.length(); i++) {
				JSONObject item = recommend.getJSONObject(i);
				Map map = new HashMap();
				map.put("gameId", item.optString("gameid"));
				map.put("relogo", item.optString("relogo"));
				items.add(map);
			}
			gameDetail.recommendItems = items;
			gameDetail.updateHandler.sendEmptyMessage(4);
		} catch (Exception e) {
			Logger.log("GameDetail...load..." + e.toString());
		}
	}
}

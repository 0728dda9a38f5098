/*
 * Fetches JSON from server URLs through Tool, turns each response into the app's model objects,
 * and keeps serialized copies in app-private files so screens still have data offline. Most public
 * get methods follow one path: when online (and, for those taking force, only if no readable cache
 * exists or force is set) they call a parse method, save a successful page 0 or unpaged result
 * with saveObject, fall back to loadObject when the parse throws, and return the cached object or
 * an empty model when offline. The three activity header fields are the only instance state,
 * shared by getAcList and parseAcList, so a page 0 call must come before later pages on the same
 * instance. getUserInfo also copies a text file, when it exists, into UrlConfig.lastId.
 */
package com.zenvitra.huang.data;

import android.content.Context;
import android.util.Log;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.huang.model.AcItem;
import com.zenvitra.huang.model.AcList;
import com.zenvitra.huang.model.AdData;
import com.zenvitra.huang.model.AdItem;
import com.zenvitra.huang.model.BrowseItem;
import com.zenvitra.huang.model.CommentItem;
import com.zenvitra.huang.model.CommentList;
import com.zenvitra.huang.model.GameBagList;
import com.zenvitra.huang.model.GameItem;
import com.zenvitra.huang.model.GameItem2;
import com.zenvitra.huang.model.GiftInfo;
import com.zenvitra.huang.model.GoodgameList;
import com.zenvitra.huang.model.GoodsInfo;
import com.zenvitra.huang.model.NewsItem;
import com.zenvitra.huang.model.PhotoList;
import com.zenvitra.huang.model.ScoreSubTask;
import com.zenvitra.huang.model.ScoreTaskList;
import com.zenvitra.huang.model.ServerItem;
import com.zenvitra.huang.model.ServerList;
import com.zenvitra.huang.model.UserInfo;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getAcList and parseAcList are instance methods, because they read and write the activity
 * header fields; every other member is static.
 */
public final class DataLoader {

	/**
	 * Header values of the activity response, set only when parseAcList reads page 0 and copied
	 * into every AcList it builds; they stay null until a page 0 parse has read them on this
	 * instance.
	 */
	private String actTime;
	private String actSign;
	private String actImage;

	// 获取资讯
	public static ArrayList getNewsList(Context context, String url, int page,
			int channel) {
		ArrayList list;
		// With channel 3 and page 0 the key is "news_3_0"; only page 0 is saved under such a key,
		// so for later pages the fallbacks find nothing this class has written.
		String cacheKey = "news_" + channel + "_" + page;

		if (Tool.isNetworkConnected(context)) {
			// Reading the cache here runs loadObject, which deletes the file if its serialized
			// class no longer matches; fetching then happens whenever the device is online.
			hasCache(context, cacheKey);
			try {
				// The page is appended as an "n" query parameter with '&', so url must already
				// carry a query string.
				list = parseNewsList(url + "&n=" + page);
				if (list != null && page == 0) {
					saveObject(context, list, cacheKey);
				}

			} catch (Exception e) {
				// A failed fetch or parse falls back to this page's cache file; if none is
				// readable the method returns null, unlike the offline branch below, which returns
				// an empty list.
				list = (ArrayList) loadObject(context, cacheKey);
				if (list == null) {
					Logger.log("getGoodgameList...出错...err.."
							+ e.toString());
				}
			}
		} else {
			list = (ArrayList) loadObject(context, cacheKey);
			if (list == null) {
				list = new ArrayList();
			}
		}

		return list;
	}

	// 获取礼包列表
	public static GameBagList getGameBag(Context context, String url, int page,
			String key, boolean force) {
		GameBagList list = null;
		String cacheKey = "gamebag_" + page;
		// Fetches only when online and either no readable "gamebag_" + page file exists or force
		// is set; key is the JSON array name. The page only affects the cache check, the result is
		// not written to the cache, and every other path, including a parse failure, returns null.
		if (Tool.isNetworkConnected(context) && (!hasCache(context, cacheKey) || force)) {
			try {
				list = parseGameBagList(url, key);
			} catch (Exception e) {
				// 出错时返回 null
			}

		}
		return list;
	}

	// 获取活动列表
	public final AcList getAcList(Context context, String url, int page,
			String param, boolean force) {
		AcList acList;
		String cacheKey = "ac_" + page;

		// The page is passed through so parseAcList can refresh the header fields on page 0; later
		// pages reuse the header values held by this instance.
		if (Tool.isNetworkConnected(context) && (!hasCache(context, cacheKey) || force)) {
			try {
				acList = parseAcList(url, param, page);
				if (acList != null && page == 0) {
					saveObject(context, acList, cacheKey);
				}

			} catch (Exception e) {
				acList = (AcList) loadObject(context, cacheKey);
				if (acList == null) {
					Logger.log("getAcList...出错...err.." + e.toString());
				}
			}
		} else {
			// Offline, or online with a readable cache and no force, the cached list is returned,
			// or an empty AcList when no file is readable.
			acList = (AcList) loadObject(context, cacheKey);
			if (acList == null) {
				acList = new AcList();
			}
		}

		return acList;
	}

	// 获取评论列表
	public static CommentList getCommentList(Context context, String url, int page,
			String param) {
		CommentList commentList;
		// Keyed by page alone, e.g. page 0 gives "imagecomment_0"; url and param are not part of
		// the key.
		String cacheKey = "imagecomment_" + page;

		if (Tool.isNetworkConnected(context)) {
			// As in getNewsList, this read drops a cache file of an incompatible class before the
			// fetch.
			hasCache(context, cacheKey);
			try {
				commentList = parseCommentList(url, param);
				if (commentList != null && page == 0) {
					saveObject(context, commentList, cacheKey);
				}

			} catch (Exception e) {

				commentList = (CommentList) loadObject(context, cacheKey);
				if (commentList == null) {
					Logger.log("getCommentList...出错...err.."
							+ e.toString());
				}
			}
		} else {
			commentList = (CommentList) loadObject(context, cacheKey);
			if (commentList == null) {
				commentList = new CommentList();
			}
		}

		return commentList;
	}

	// 获取图片列表
	public static PhotoList getPhotoList(Context context, String url, int page,
			String param, boolean force, String prefix) {
		Logger.log("getPhotoList pageIndex = " + page);
		// The caller's prefix names the cache file, e.g. prefix "hot" and page 1 give "hot_1".
		String cacheKey = prefix + "_" + page;
		PhotoList photoList;

		if (Tool.isNetworkConnected(context) && (!hasCache(context, cacheKey) || force)) {
			try {
				photoList = parsePhotoList(url, param);
				if (photoList != null && page == 0) {
					saveObject(context, photoList, cacheKey);
				}

			} catch (Exception e) {
				photoList = (PhotoList) loadObject(context, cacheKey);
				if (photoList == null) {
					Logger.log("getPhotoList...出错...err.." + e.toString());
				}
			}
		} else {
			photoList = (PhotoList) loadObject(context, cacheKey);
			if (photoList == null) {
				photoList = new PhotoList();
			}
		}

		return photoList;
	}

	// 获取大图信息
	public static BrowseItem getBigphotoInfo(Context context, String url,
			String photoId) {
		// photoId only names the cache file; the url alone decides what is fetched, and every
		// successful parse is saved, not just one page.
		String cacheKey = "bigphotoinfo_" + photoId;
		BrowseItem info;

		if (Tool.isNetworkConnected(context)) {
			hasCache(context, cacheKey);
			try {
				info = parseBigphotoInfo(url);
				if (info != null) {
					saveObject(context, info, cacheKey);
				}

			} catch (Exception e) {
				info = (BrowseItem) loadObject(context, cacheKey);
				if (info == null) {
					Logger.log("getBigphotoInfo...出错...err.."
							+ e.toString());
				}
			}
		} else {
			info = (BrowseItem) loadObject(context, cacheKey);
			if (info == null) {
				info = new BrowseItem();
			}
		}

		return info;
	}

	// 获取广告
	public static AdData getAdList(Context context, String url, boolean force) {

		AdData adData;
		// Ads use one fixed file, "adlist_", with no page; a readable cache skips the network
		// unless force is set, and each successful parse replaces it.
		if (Tool.isNetworkConnected(context) && (!hasCache(context, "adlist_") || force)) {
			try {
				adData = parseAdList(url);
				if (adData != null) {
					saveObject(context, adData, "adlist_");
				}

			} catch (Exception e) {
				adData = (AdData) loadObject(context, "adlist_");
				if (adData == null) {
					Logger.log("getAdList...出错...err.." + e.toString());
				}
			}
		} else {
			adData = (AdData) loadObject(context, "adlist_");
			if (adData == null) {
				adData = new AdData();
			}

		}

		return adData;
	}

	// 获取二级广告
	public static AdData getAdList2(Context context, String url, boolean force) {

		AdData adData;
		// Same flow as getAdList, but with its own file "adlist2_" and parseAdList2's field
		// mapping, so the two ad sets do not overwrite each other.
		if (Tool.isNetworkConnected(context) && (!hasCache(context, "adlist2_") || force)) {
			try {
				adData = parseAdList2(url);
				if (adData != null) {
					saveObject(context, adData, "adlist2_");
				}

			} catch (Exception e) {
				adData = (AdData) loadObject(context, "adlist2_");
				if (adData == null) {
					Logger.log("getAdList2...出错...err.." + e.toString());
				}
			}
		} else {
			adData = (AdData) loadObject(context, "adlist2_");
			if (adData == null) {
				adData = new AdData();
			}

		}

		return adData;
	}

	// 获取开服列表
	public static GoodgameList getOpenList(Context context, String url, int page,
			String param, boolean force) {
		GoodgameList gameList;
		// Key per page, e.g. "openlist_0"; only page 0 is saved, so offline a later page usually
		// comes back as an empty list.
		String cacheKey = "openlist_" + page;

		if (Tool.isNetworkConnected(context) && (!hasCache(context, cacheKey) || force)) {
			try {
				gameList = parseOpenList(url, param);
				if (gameList != null && page == 0) {
					saveObject(context, gameList, cacheKey);
				}

			} catch (Exception e) {
				gameList = (GoodgameList) loadObject(context, cacheKey);
				if (gameList == null) {
					Logger.log("getOpenList...出错...err.." + e.toString());
				}
			}
		} else {
			gameList = (GoodgameList) loadObject(context, cacheKey);
			if (gameList == null) {
				gameList = new GoodgameList();
			}
		}

		return gameList;
	}

	/**
	 * Same flow as getOpenList with keys "goodgame_" + page and parseGoodgameList's mapping; an
	 * online failure without a cached copy returns null.
	 */
	public static GoodgameList getGoodgameList(Context context, String url, int page, String param, boolean force) {
		GoodgameList gameList;
		String cacheKey = "goodgame_" + page;

		if (Tool.isNetworkConnected(context) && (!hasCache(context, cacheKey) || force)) {
			try {
				gameList = parseGoodgameList(url, param);
				if (gameList != null && page == 0) {
					saveObject(context, gameList, cacheKey);
				}

			} catch (Exception e) {
				gameList = (GoodgameList) loadObject(context, cacheKey);
				if (gameList == null) {
					Logger.log("getGoodgameList...出错...err.."
							+ e.toString());
				}
			}
		} else {
			gameList = (GoodgameList) loadObject(context, cacheKey);
			if (gameList == null) {
				gameList = new GoodgameList();
			}
		}

		return gameList;
	}

	/**
	 * Same flow with keys "newgame_" + page; parseNewgameList also fills date, stage, kcid and the
	 * first and gift flags.
	 */
	public static GoodgameList getNewgameList(Context context, String url,
			int page, String param, boolean force) {
		GoodgameList gameList;
		String cacheKey = "newgame_" + page;

		if (Tool.isNetworkConnected(context) && (!hasCache(context, cacheKey) || force)) {
			try {
				gameList = parseNewgameList(url, param);
				if (gameList != null && page == 0) {
					saveObject(context, gameList, cacheKey);
				}

			} catch (Exception e) {
				gameList = (GoodgameList) loadObject(context, cacheKey);
				if (gameList == null) {
					Logger.log("getNewgameList...出错...err.."
							+ e.toString());
				}
			}
		} else {
			gameList = (GoodgameList) loadObject(context, cacheKey);
			if (gameList == null) {
				gameList = new GoodgameList();
			}
		}

		return gameList;
	}

	/**
	 * No network check and no cache: returns the parsed list, or null after printing the stack
	 * trace of any failure.
	 */
	public static GoodgameList fetchGoodgameList(String url, String param) {
		GoodgameList gameList = null;
		try {
			gameList = parseGoodgameList(url, param);
			System.out.println("get data");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gameList;
	}

	// 获取服务器列表
	public static ServerList getServerList(Context context, String url, int page, String param, boolean force, String gameKey) {
		ServerList serverList;
		// gameKey and page are joined without a separator, e.g. gameKey "g7" and page 0 give
		// "serverlist_g70".
		String cacheKey = "serverlist_" + gameKey + page;

		if (Tool.isNetworkConnected(context) && (!hasCache(context, cacheKey) || force)) {
			try {
				serverList = parseServerList(url, param);
				if (serverList != null && page == 0) {
					saveObject(context, serverList, cacheKey);
				}

			} catch (Exception e) {
				serverList = (ServerList) loadObject(context, cacheKey);
				if (serverList == null) {
					Logger.log("getServerList...出错...err.." + e.toString());
				}
			}
		} else {
			serverList = (ServerList) loadObject(context, cacheKey);
			if (serverList == null) {
				serverList = new ServerList();
			}
		}

		return serverList;
	}

	// 解析商品列表
	public static ArrayList parseGoodsList(String url) throws JSONException {
		// Expects the body to be a top-level JSON array; each element needs goods_id, goods_img,
		// goods_name and diamond, and one missing key aborts the whole list, which is logged and
		// rethrown.
		ArrayList list = new ArrayList();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));
			JSONArray array = new JSONArray(dataStr);

			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = (JSONObject) array.opt(i);
				GoodsInfo goods = new GoodsInfo();
				goods.goodsId = item.getString("goods_id");
				goods.imageUrl = item.getString("goods_img");
				goods.goodsName = item.getString("goods_name");
				goods.diamond = item.getString("diamond");
				list.add(goods);
			}

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("Dataget....parsegoodList....error" + e.toString());
			throw e;
		}
	}

	// 获取单个商品信息，出错时返回 null
	public static GoodsInfo getGoods(String url) {
		// Reads a single JSON object; goodsId is not filled here, so it keeps whatever GoodsInfo's
		// constructor sets.
		GoodsInfo goods = new GoodsInfo();
		try {
			InputStream stream = Tool.openGetStream(url);
			System.out.println(url);
			String dataStr = Tool.streamToString(stream);
			System.out.println("dataStr:" + dataStr);
			JSONObject json = new JSONObject(dataStr);
			goods.imageUrl = json.getString("goods_img");
			goods.goodsName = json.getString("goods_name");
			goods.diamond = json.getString("diamond");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseGoods..解析错误." + e.toString());
			goods = null;
		}
		return goods;
	}

	// 获取用户信息
	public static UserInfo getUserInfo(Context context, String url,
			Map params, String encoding, boolean force) {

		UserInfo userInfo;
		// Uses the single cache file "userinfo"; parseUserInfo posts params as a form in the given
		// encoding.
		if (Tool.isNetworkConnected(context) && (!hasCache(context, "userinfo") || force)) {
			try {
				userInfo = parseUserInfo(url, params, encoding);
				if (userInfo != null) {
					saveObject(context, userInfo, "userinfo");
				}

			} catch (Exception e) {
				// An online failure returns the cached UserInfo, or null when no readable file
				// exists.
				userInfo = (UserInfo) loadObject(context, "userinfo");
				if (userInfo == null) {
					Logger.log("getUserInfo...出错...err.." + e.toString());
				}
			}
		} else {
			userInfo = null;

			// The offline read is wrapped in a try, so a cached object of another type ends in a
			// caught ClassCastException and userInfo stays null.
			try {
				userInfo = (UserInfo) loadObject(context, "userinfo");
				if (userInfo == null) {
					userInfo = new UserInfo();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every path, even when userInfo is null: if storageDir/Power/power.type exists
		// its text becomes UrlConfig.lastId, otherwise lastId is left as it was.
		String path = UrlConfig.storageDir + File.separator + "Power"
				+ File.separator + "power.type";
		File powerFile = new File(path);
		if (powerFile.exists()) {
			UrlConfig.lastId = Tool.readTextFile(path);
		}
		return userInfo;
	}

	// 解析用户信息
	private static UserInfo parseUserInfo(String url, Map params, String encoding)
			throws JSONException {
		UserInfo userInfo = new UserInfo();
		try {

			// The form is posted and the whole response read as text before parsing.
			String dataStr = Tool.streamToString(Tool.postForm(url, params, encoding));

			System.out.println("用户" + dataStr);

			JSONObject json = new JSONObject(dataStr);
			// All six keys must be present (leftpay feeds fee, tel feeds phone); a missing one
			// throws, is logged and rethrown, so getUserInfo falls back to the cache.
			userInfo.nickname = json.getString("nickname");
			userInfo.power = json.getString("power");
			userInfo.fee = json.getString("leftpay");
			userInfo.signState = json.getString("sign");
			userInfo.phone = json.getString("tel");
			userInfo.diamond = json.getString("diamond");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseUserInfo..解析错误." + e.toString());
			throw e;
		}

		return userInfo;
	}

	public static Map getTaskMap(Context context, String url, String cacheKey,
			boolean force) {
		Map taskMap = null;
		// Fetches only when online and either no readable file named cacheKey exists or force is
		// set; nothing is saved, and offline, readable-cache or failure cases all return null.
		if (Tool.isNetworkConnected(context) && (!hasCache(context, cacheKey) || force)) {
			try {
				taskMap = parseTaskMap(url);
			} catch (Exception e) {
				// 出错时返回 null
			}
		}

		return taskMap;
	}

	/**
	 * Builds a map with "earnintro" holding the raw response value and "scoreTaskList" holding a
	 * ScoreTaskList of GameItem2 entries, each carrying its own ScoreSubTask list.
	 */
	private static Map parseTaskMap(String url) {
		Map taskMap = new HashMap();
		ScoreTaskList scoreTaskList = new ScoreTaskList();
		ArrayList games = new ArrayList();

		// Reading the stream sits outside the try, so any exception from it propagates to
		// getTaskMap, whose catch returns null.
		String dataStr = Tool.streamToString(Tool.openGetStream(url));
		System.out.println("taskjson:" + dataStr);
		try {

			JSONObject json = new JSONObject(dataStr);
			taskMap.put("earnintro", json.get("earnintro"));
			JSONArray gameArray = json.getJSONArray("diamond");

			for (int i = 0; i < gameArray.length(); ++i) {
				JSONObject gameJson = (JSONObject) gameArray.opt(i);
				GameItem2 game = new GameItem2();
				game.id = gameJson.getString("gameid");
				game.gameName = gameJson.getString("gamename");
				game.gameLogo = gameJson.getString("gamelogo");
				game.taskIntro = gameJson.getString("taskintro");
				game.allDiamond = gameJson.getString("alldiamond");
				ArrayList tasks = new ArrayList();
				JSONArray taskArray = gameJson.getJSONArray("task");

				for (int j = 0; j < taskArray.length(); ++j) {
					ScoreSubTask task = new ScoreSubTask();
					JSONObject taskJson = (JSONObject) taskArray.opt(j);
					task.taskName = taskJson.getString("taskname");
					task.addDiamond = taskJson.getString("adddiamond");
					task.status = taskJson.getString("taskstatus");
					tasks.add(task);
				}

				game.tasks = tasks;
				games.add(game);
			}

			scoreTaskList.setList(games);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error returns the map as built so far: it may hold "earnintro" but not
			// "scoreTaskList", so callers must check for that key.
			return taskMap;
		}

		taskMap.put("scoreTaskList", scoreTaskList);
		return taskMap;
	}

	// 获取搜索关键字
	public static String getKeyStr(Context context, String url) {
		String keyStr;
		if (Tool.isNetworkConnected(context)) {
			hasCache(context, "searchkey");
			try {
				// The raw response text is cached as a String under "searchkey" without any
				// parsing.
				keyStr = fetchString(url);
				if (keyStr != null) {
					saveObject(context, keyStr, "searchkey");
				}

			} catch (Exception e) {
				keyStr = (String) loadObject(context, "searchkey");
				if (keyStr == null) {
					Logger.log("getKeyStr...出错...err.." + e.toString());
				}
			}
		} else {
			keyStr = (String) loadObject(context, "searchkey");
			if (keyStr == null) {
				// Offline without a cache this returns an empty string rather than null.
				keyStr = new String();
			}
		}

		return keyStr;
	}

	private static String fetchString(String url) {
		try {
			// Exceptions are logged and rethrown so getKeyStr can fall back to the cached text.
			return Tool.streamToString(Tool.openGetStream(url));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseUserInfo..解析错误." + e.toString());
			throw e;
		}
	}

	// 缓存到本地
	private static boolean saveObject(Context context, Serializable object,
			String fileName) {
		// Returns true only after writeObject and flush both complete; any failure is printed and
		// reported as false.
		boolean saved = false;

		FileOutputStream fileStream = null;
		ObjectOutputStream objectStream = null;

		try {
			// An existing file of the same name is replaced.
			fileStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			objectStream = new ObjectOutputStream(fileStream);
			objectStream.writeObject(object);
			objectStream.flush();
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The object stream is closed before the file stream; the empty catches also absorb
			// the NullPointerException when opening failed and a stream is still null.
			try {
				objectStream.close();
			} catch (Exception e) {
				;
			}

			try {
				fileStream.close();
			} catch (Exception e) {
				;
			}

		}

		return saved;
	}

	/**
	 * Returns the deserialized object, or null when the file is absent, cannot be read, or holds a
	 * class that no longer matches.
	 */
	private static Serializable loadObject(Context context, String fileName) {
		Serializable object = null;

		FileInputStream fileStream = null;
		ObjectInputStream objectStream = null;

		// The existence check avoids an exception in the usual missing-file case; a
		// FileNotFoundException is still swallowed if the file disappears between the check and
		// the open.
		if (context.getFileStreamPath(fileName).exists()) {
			try {
				fileStream = context.openFileInput(fileName);
				objectStream = new ObjectInputStream(fileStream);
				object = (Serializable) objectStream.readObject();
			} catch (FileNotFoundException e) {
			} catch (Exception e) {
				e.printStackTrace();
				// 类版本不兼容时删除旧缓存
				if (e instanceof InvalidClassException) {
					context.getFileStreamPath(fileName).delete();
				}
			} finally {
				try {
					objectStream.close();
				} catch (Exception e) {
					;
				}

				try {
					fileStream.close();
				} catch (Exception e) {
					;
				}

			}
		}

		return object;
	}

	/**
	 * Deserializes the whole file to test it, so an unreadable or incompatible file counts as no
	 * cache, and an incompatible one is deleted as a side effect.
	 */
	public static boolean hasCache(Context context, String fileName) {
		return loadObject(context, fileName) != null;
	}

	private static PhotoList parsePhotoList(String url, String param)
			throws JSONException {
		PhotoList photoList = new PhotoList();
		ArrayList list = new ArrayList();

		try {
			Logger.log("parsePhotoList url = " + url);
			String dataStr = Tool.streamToString(Tool.openGetStream(url));
			Logger.log("dataStr = " + dataStr);
			System.out.println("222222222222222222 = " + dataStr);
			// Reads the array named param from the top-level object; each element becomes a
			// BrowseItem.
			JSONArray array = (new JSONObject(dataStr)).getJSONArray(param);
			for (int i = 0; i < array.length(); i++) {

				JSONObject item = (JSONObject) array.opt(i);
				BrowseItem photo = new BrowseItem();
				photo.id = item.getString("pid");

				// An item whose w or h is missing or not an integer is skipped, e.g. w "abc" drops
				// just that photo, while a missing pid, img, hits or usernick aborts the whole
				// parse.
				try {
					photo.width = Integer.parseInt(item.getString("w"));
					photo.height = Integer.parseInt(item.getString("h"));
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				photo.imageUrl = item.getString("img");

				photo.hits = item.getString("hits");
				photo.userNick = item.getString("usernick");

				list.add(photo);
			}

			photoList.setPhotos(list);
		} catch (Exception e) {

			e.printStackTrace();
			Logger.log("DataGet..parsePhotoList..解析错误." + e.toString());
			throw e;
		}

		return photoList;
	}

	// 解析二级广告
	private static AdData parseAdList2(String url) throws JSONException {
		// Expects a top-level array and maps strategyid, title, img and strategyurl into AdItem;
		// iconUrl is not set, unlike parseAdList.
		AdData adData = new AdData();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));
			JSONArray array = new JSONArray(dataStr);
			ArrayList list = new ArrayList();

			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = (JSONObject) array.opt(i);
				System.out.println("ad2");
				AdItem ad = new AdItem();
				ad.id = item.getString("strategyid");
				ad.title = item.getString("title");
				ad.imageUrl = item.getString("img");
				ad.url = item.getString("strategyurl");
				list.add(ad);
			}

			adData.setList(list);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseAdList2..解析错误." + e.toString());
			throw e;
		}

		return adData;
	}

	// 解析广告
	private static AdData parseAdList(String url) throws JSONException {
		// Maps gameid, name, ico and adurl to id, title, iconUrl and imageUrl; url is not set
		// here.
		AdData adData = new AdData();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));
			JSONArray array = new JSONArray(dataStr);
			ArrayList list = new ArrayList();

			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = (JSONObject) array.opt(i);
				AdItem ad = new AdItem();
				ad.id = item.getString("gameid");
				ad.title = item.getString("name");
				ad.iconUrl = item.getString("ico");
				ad.imageUrl = item.getString("adurl");

				list.add(ad);
			}

			adData.setList(list);
		} catch (Exception e) {

			e.printStackTrace();
			Logger.log("DataGet..parseAdList..解析错误." + e.toString());
			throw e;
		}

		return adData;
	}

	// 解析服务器列表
	private static ServerList parseServerList(String url, String param)
			throws JSONException {
		// Reads the array named param; each entry needs name, isopen and date, all kept as
		// strings.
		ServerList serverList = new ServerList();
		ArrayList list = new ArrayList();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));
			JSONArray array = new JSONObject(dataStr).getJSONArray(param);

			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = (JSONObject) array.opt(i);
				ServerItem server = new ServerItem();
				server.name = item.getString("name");
				server.isOpen = item.getString("isopen");
				server.date = item.getString("date");
				list.add(server);
			}

			serverList.setList(list);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseServerList..解析错误." + e.toString());
			throw e;
		}

		return serverList;
	}

	/**
	 * The body is read once and used twice: for the header values on page 0 and for the array
	 * named param.
	 */
	private AcList parseAcList(String url, String param, int page)
			throws JSONException {
		AcList acList = new AcList();

		ArrayList list = new ArrayList();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));

			// Header fields are refreshed in the order time, sign, image; if one lookup throws,
			// the earlier ones are already updated and the exception aborts the parse.
			if (page == 0) {
				actTime = parseAcTime(dataStr);
				actSign = parseAcSign(dataStr);
				actImage = parseAcImage(dataStr);
				System.out.println("acurl........." + actImage);
			}
			// Other pages copy whatever the last page 0 parse on this instance stored, or null if
			// none ran.
			acList.setTime(actTime);
			acList.setImage(actImage);
			acList.setSign(actSign);

			JSONArray array = (new JSONObject(dataStr)).getJSONArray(param);
			boolean upcomingMarked = false;
			boolean ongoingMarked = false;

			// 每种状态只标记第一个活动
			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = (JSONObject) array.opt(i);
				AcItem ac = new AcItem();
				ac.id = item.getString("id");
				ac.name = item.getString("name");
				ac.state = item.getString("state");
				ac.imgUrl = item.getString("imgurl");
				ac.content = item.getString("intro");
				ac.atTime = item.getString("at");
				ac.beginTime = item.getString("bt");
				ac.endTime = item.getString("et");
				ac.money = item.getString("money");
				ac.first = "0";
				// States in progress, upcoming, in progress, upcoming yield first values 1, 1, 0,
				// 0; both markers start false on each call, so each page marks its own first
				// items.
				if (item.getString("state").equals("即将开始")) {
					if (!upcomingMarked) {
						upcomingMarked = true;
						ac.first = "1";
					}
				} else if (item.getString("state").equals("正在进行") && !ongoingMarked) {
					ongoingMarked = true;
					ac.first = "1";
				}

				list.add(ac);
			}

			acList.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseAcList..解析错误." + e.toString());
			throw e;
		}

		return acList;
	}

	private static BrowseItem parseBigphotoInfo(String url)
			throws JSONException {
		BrowseItem info = new BrowseItem();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));
			JSONObject json = new JSONObject(dataStr);
			info.imageUrl = json.getString("url");
			// w and h must be integer strings; a NumberFormatException is rethrown like a JSON
			// error, so getBigphotoInfo falls back to its cache. The up and down counts go into
			// hits and stampNum.
			info.width = Integer.parseInt(json.getString("w"));
			info.height = Integer.parseInt(json.getString("h"));
			info.intro = json.getString("intro");
			info.hits = json.getString("up");
			info.stampNum = json.getString("down");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseBigphotoInfo..解析错误."
					+ e.toString());
			throw e;
		}

		return info;
	}

	private static CommentList parseCommentList(String url, String param)
			throws JSONException {
		CommentList commentList = new CommentList();
		ArrayList list = new ArrayList();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));
			// 返回 "0" 表示没有评论
			if (!dataStr.equals("0")) {
				// When the body is "0" no list is set, so the CommentList keeps what its
				// constructor gives, and getCommentList still saves it on page 0.
				JSONArray array = (new JSONObject(dataStr)).getJSONArray(param);

				for (int i = 0; i < array.length(); ++i) {
					JSONObject item = (JSONObject) array.opt(i);
					CommentItem comment = new CommentItem();
					comment.id = item.getString("id");
					comment.name = item.getString("name");
					comment.img = item.getString("img");
					comment.message = item.getString("message");
					comment.upHits = item.getString("uhit");
					comment.downHits = item.getString("dhit");
					comment.floor = item.getString("floor");
					list.add(comment);
				}

				commentList.setList(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseCommentList..解析错误."
					+ e.toString());
			throw e;
		}

		return commentList;
	}

	private static GameBagList parseGameBagList(String url, String param)
			throws JSONException {
		GameBagList bagList = new GameBagList();
		ArrayList list = new ArrayList();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));

			// The raw body is logged at verbose level under the tag "huang" before parsing.
			Log.v("huang", "dataStr = " + dataStr);
			JSONArray array = new JSONObject(dataStr).getJSONArray(param);

			// Every key read below must be present in each element, or the whole list fails and
			// getGameBag returns null.
			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = (JSONObject) array.opt(i);
				GiftInfo gift = new GiftInfo();
				gift.gameId = item.getString("game_id");
				gift.gameName = item.getString("game_name");
				gift.giftId = item.getString("gift_id");
				gift.giftName = item.getString("gname");
				gift.leftNum = item.getString("left");
				gift.sum = item.getString("sum");
				gift.startTime = item.getString("time");
				gift.endTime = item.getString("etime");
				gift.robState = item.getString("getflag");
				gift.iconUrl = item.getString("icon");
				gift.gift = item.getString("gift");
				gift.gift = item.getString("gift");
				list.add(gift);
			}

			bagList.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseServerList..解析错误." + e.toString());
			throw e;
		}

		return bagList;
	}

	/**
	 * Differs from parseOpenList by reading stage and kcid instead of fname.
	 */
	private static GoodgameList parseNewgameList(String url, String param)
			throws JSONException {
		GoodgameList gameList = new GoodgameList();
		ArrayList list = new ArrayList();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));
			JSONArray array = new JSONObject(dataStr).getJSONArray(param);

			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = (JSONObject) array.opt(i);
				GameItem game = new GameItem();
				game.gameId = item.getString("gameid");
				game.gameName = item.getString("name");
				game.date = item.getString("date");
				game.type = item.getString("type");
				game.stage = item.getString("stage");
				game.iconUrl = item.getString("ico");
				game.kcid = item.getString("kcid");
				game.platform = item.getString("client");
				// isFirst and hasGift become true only for the exact string "1"; any other value
				// leaves the GameItem defaults.
				if (item.getString("first").equals("1")) {
					game.isFirst = true;
				}

				if (item.getString("gift").equals("1")) {
					game.hasGift = true;
				}

				list.add(game);
			}

			gameList.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("Dataget....parseNewgameList....error"
					+ e.toString());
			throw e;
		}

		return gameList;
	}

	/**
	 * Reads a lighter record than the new and open lists: no date or flags, but downnum.
	 */
	private static GoodgameList parseGoodgameList(String url, String param)
			throws JSONException {
		GoodgameList gameList = new GoodgameList();
		ArrayList list = new ArrayList();

		try {
			InputStream stream = Tool.openGetStream(url);
			System.out.println(url);
			String dataStr = Tool.streamToString(stream);
			System.out.println("dataStr:" + dataStr);
			JSONArray array = new JSONObject(dataStr).getJSONArray(param);

			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = (JSONObject) array.opt(i);
				GameItem game = new GameItem();
				game.gameId = item.getString("gameid");
				game.gameName = item.getString("name");
				game.type = item.getString("type");
				game.iconUrl = item.getString("ico");
				game.platform = item.getString("client");
				game.downNum = item.getString("downnum");
				list.add(game);
			}

			gameList.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseGoodgameList..解析错误."
					+ e.toString());
			throw e;
		}

		return gameList;
	}

	private static GoodgameList parseOpenList(String url, String param)
			throws JSONException {
		GoodgameList gameList = new GoodgameList();
		ArrayList list = new ArrayList();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));
			JSONObject json = new JSONObject(dataStr);
			JSONArray array = json.getJSONArray(param);

			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = (JSONObject) array.opt(i);
				GameItem game = new GameItem();
				game.gameId = item.getString("gameid");
				game.gameName = item.getString("name");
				game.date = item.getString("date");
				game.type = item.getString("type");
				// fname is read only by this parser.
				game.fname = item.getString("fname");
				game.iconUrl = item.getString("ico");
				game.platform = item.getString("client");
				if (item.getString("first").equals("1")) {
					game.isFirst = true;
				}

				if (item.getString("gift").equals("1")) {
					game.hasGift = true;
				}

				list.add(game);
			}

			gameList.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet..parseOpenList..解析错误." + e.toString());
			throw e;
		}

		return gameList;
	}

	/**
	 * Each header helper parses the full body again and returns one top-level string; a missing
	 * key is logged and rethrown into parseAcList.
	 */
	private static String parseAcTime(String dataStr) throws JSONException {
		try {
			JSONObject json = new JSONObject(dataStr);
			return json.getString("actime");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet....parseAcTime....error" + e.toString());
			throw e;
		}
	}

	private static String parseAcImage(String dataStr) throws JSONException {
		try {
			JSONObject json = new JSONObject(dataStr);
			return json.getString("image");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet....parseAcImage....error" + e.toString());
			throw e;
		}
	}

	private static String parseAcSign(String dataStr) throws JSONException {
		try {
			JSONObject json = new JSONObject(dataStr);
			return json.getString("sign");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("DataGet....parseAcSign....error" + e.toString());
			throw e;
		}
	}

	/**
	 * Expects a top-level array; author maps to source and time_add to time, and any bad element
	 * aborts the list so getNewsList falls back to the cache.
	 */
	private static ArrayList parseNewsList(String url) throws JSONException {
		ArrayList list = new ArrayList();

		try {
			String dataStr = Tool.streamToString(Tool.openGetStream(url));
			System.out.println(dataStr);
			JSONArray array = new JSONArray(dataStr);

			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = (JSONObject) array.opt(i);
				NewsItem news = new NewsItem();
				news.id = item.getString("news_id");
				news.iconUrl = item.getString("news_img");
				news.title = item.getString("news_title");
				news.source = item.getString("author");
				news.time = item.getString("time_add");
				news.hits = item.getString("hits");
				list.add(news);
			}

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("Dataget....parseNewsList....error" + e.toString());
			throw e;
		}
	}

}

/*
 * Static helpers shared across the app, all failing quietly: network calls log the error and
 * return null, 0 or "", JSON parsers return empty lists or maps, and file helpers log or return
 * null. Requests use HttpURLConnection with the same timeout for connect and read. openGetStream
 * and postForm hand back the open reply stream, which streamToString reads, decodes and closes.
 * The parse methods share items, so a reply that is not a JSON object holding the expected array
 * always yields an empty result, and missing fields come out as "" through optString.
 */
package com.zenvitra.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.zenvitra.config.GameEntry;
import com.zenvitra.huang.model.CommentItem;
import com.zenvitra.huang.model.GameItem;
import com.zenvitra.huang.model.GiftInfo;
import com.zenvitra.huang.model.GuessLikeInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared helpers: network state, HTTP GET/POST/upload, reading replies, MD5 signatures, text
 * files, and the usage reports.
 */
public final class Tool {

	private static final int TIMEOUT = 10000;
	/**
	 * Created once when the class loads, so every report from this process carries the same
	 * session id.
	 */
	private static final String SESSION = UUID.randomUUID().toString();
	private static final Random RANDOM = new Random();

	private Tool() {
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and having no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** GET; the body, or null when the request fails. */
	public static InputStream openGetStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// HttpURLConnection throws here for error statuses such as 404 or 500, so those also
			// give null rather than an error body.
			return conn.getInputStream();
		} catch (Exception e) {
			Logger.log("openGetStream " + url + " " + e);
			return null;
		}
	}

	/** Form POST with the values encoded in the given charset; the body, or null on failure. */
	public static InputStream postForm(String url, Map params, String encoding) {
		try {
			StringBuilder body = new StringBuilder();
			// Builds key=value pairs joined by & in the map's iteration order; with UTF-8, {q="a
			// b", n=1} gives q=a+b&n=1.
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(String.valueOf(e.getKey()), encoding)).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), encoding));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// The same charset encodes the values and the body bytes; an unknown charset name
			// throws and ends in null.
			out.write(body.toString().getBytes(encoding));
			out.close();
			return conn.getInputStream();
		} catch (Exception e) {
			Logger.log("postForm " + url + " " + e);
			return null;
		}
	}

	/** Multipart POST of the fields and files; 1 when the server answers 200, else 0. */
	public static int uploadMultipart(String url, Map<String, String> params, Map<String, File> files) {
		// A random UUID boundary keeps the delimiter from turning up inside field values or file
		// bytes.
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Each field is one part: boundary line, disposition header, blank line, value,
				// then CRLF.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> e : files.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// Files are streamed in 8 KB chunks, so an upload never holds a whole file in
				// memory.
				FileInputStream in = new FileInputStream(e.getValue());
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing delimiter with its trailing -- ends the multipart body as the format
			// requires.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			// getResponseCode waits for the reply; only exactly 200 counts, so 201 or 204 also
			// return 0.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? 1 : 0;
		} catch (Exception e) {
			Logger.log("uploadMultipart " + url + " " + e);
			return 0;
		}
	}

	/** Reads the whole stream as UTF-8 and closes it; "" for a null stream or a failed read. */
	public static String streamToString(InputStream in) {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decoding once at the end keeps a multi-byte UTF-8 character intact even when a
			// 4096-byte read splits it.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logger.log("streamToString " + e);
			return "";
		}
	}

	public static boolean isBlank(String s) {
		// Whitespace-only text such as "  " counts as blank.
		return s == null || s.trim().length() == 0;
	}

	/** A list's state tag as an int; 0 when there is none. */
	public static int toInt(Object tag) {
		// Any other tag type, a Long or the String "3" included, gives 0.
		return tag instanceof Integer ? ((Integer) tag).intValue() : 0;
	}

	/** The height a drawable takes at the screen's width, in its own proportions. */
	public static int getDrawableHeight(Context context, int id) {
		android.graphics.drawable.Drawable d = context.getResources().getDrawable(id);
		// Example: a 300×100 drawable on a 720-pixel-wide screen gives 720 * 100 / 300 = 240;
		// integer division drops any fraction.
		return context.getResources().getDisplayMetrics().widthPixels * d.getIntrinsicHeight() / d.getIntrinsicWidth();
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5Hex(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff
				// with exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions from the digest or charset lookup surface as an unchecked
			// exception.
			throw new IllegalStateException(e);
		}
	}

	/** The items of the array under key; an empty array for a reply that isn't such JSON. */
	private static JSONArray items(String json, String key) {
		try {
			// Invalid JSON, a missing key and a non-array value all land in the catch and give an
			// empty array.
			return new JSONObject(json).getJSONArray(key);
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	/** Games (search, open servers): every field a list reads, "" where the reply has none. */
	public static ArrayList parseGameList(String json, String key) {
		ArrayList list = new ArrayList();
		JSONArray array = items(json, key);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			GameItem game = new GameItem();
			game.gameId = o.optString("gameid");
			game.gameName = o.optString("name");
			game.date = o.optString("date");
			game.type = o.optString("type");
			game.fname = o.optString("fname");
			game.iconUrl = o.optString("ico");
			game.platform = o.optString("client");
			game.downNum = o.optString("downnum");
			// A missing star rating reads "0", while every other missing field reads "".
			game.starLevel = o.optString("star", "0");
			// Flags are true only for the exact text "1"; "true" or a missing field gives false.
			game.isFirst = "1".equals(o.optString("first"));
			game.hasGift = "1".equals(o.optString("gift"));
			list.add(game);
		}
		return list;
	}

	/** The home tab's gift bags. */
	public static ArrayList parseGiftList(String json) {
		ArrayList list = new ArrayList();
		JSONArray array = items(json, "giftlist");
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			GiftInfo gift = new GiftInfo();
			gift.gameId = o.optString("game_id");
			gift.gameName = o.optString("game_name");
			gift.giftId = o.optString("gift_id");
			gift.giftName = o.optString("gname");
			gift.leftNum = o.optString("left");
			gift.sum = o.optString("sum");
			gift.startTime = o.optString("time");
			gift.endTime = o.optString("etime");
			gift.robState = o.optString("getflag");
			gift.iconUrl = o.optString("icon");
			gift.gift = o.optString("gift");
			gift.firstFlag = o.optString("first");
			gift.appType = o.optString("apptype");
			// isAndroid is true only when apptype is exactly "0".
			gift.isAndroid = "0".equals(gift.appType);
			list.add(gift);
		}
		return list;
	}

	/** The number of gift bags the user has, as text; "0" when the reply has none. */
	public static String parseGiftSum(String json) {
		try {
			// A reply that is not a JSON object gives "0" through the catch, and a missing sum
			// gives the same default.
			return new JSONObject(json).optString("sum", "0");
		} catch (Exception e) {
			return "0";
		}
	}

	/** A gift bag's "intro" and "method" texts. */
	public static Map parseGiftIntro(String json) {
		// The map stays empty for invalid JSON; otherwise both keys are always present, holding ""
		// when the reply lacks them.
		Map map = new HashMap();
		try {
			JSONObject o = new JSONObject(json);
			map.put("intro", o.optString("intro"));
			map.put("method", o.optString("method"));
		} catch (Exception e) {
			Logger.log("parseGiftIntro " + e);
		}
		return map;
	}

	/** The user's gift codes: maps with "gameName" and "code". */
	public static ArrayList parseMyGifts(String json, String key) {
		return parseMaps(json, key, new String[] { "gameName", "code" });
	}

	/** Recharge records: maps with "time", "phone", "status" and "money". */
	public static ArrayList parseFeeRecords(String json, String key) {
		return parseMaps(json, key, new String[] { "time", "phone", "status", "money" });
	}

	/**
	 * Each name serves as both the JSON field and the map key, so a missing field still gets a ""
	 * entry.
	 */
	private static ArrayList parseMaps(String json, String key, String[] names) {
		ArrayList list = new ArrayList();
		JSONArray array = items(json, key);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			for (String name : names) {
				map.put(name, o.optString(name));
			}
			list.add(map);
		}
		return list;
	}

	/** Guess-you-like game types. */
	public static ArrayList parseGuessLikes(String json, String key) {
		ArrayList list = new ArrayList();
		JSONArray array = items(json, key);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			GuessLikeInfo info = new GuessLikeInfo();
			info.gameType = o.optString("gametype");
			info.gameNum = o.optString("gamenum");
			info.peopleNum = o.optString("peoplenum");
			list.add(info);
		}
		return list;
	}

	/** The games of the chosen types. */
	public static ArrayList parseGuessGames(String json, String key) {
		ArrayList list = new ArrayList();
		JSONArray array = items(json, key);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			GameEntry entry = new GameEntry();
			entry.gameId = o.optString("gameid");
			entry.name = o.optString("name");
			entry.iconUrl = o.optString("ico");
			list.add(entry);
		}
		return list;
	}

	/** Comments. */
	public static ArrayList parseList(String json, String key) {
		ArrayList list = new ArrayList();
		JSONArray array = items(json, key);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			CommentItem item = new CommentItem();
			item.id = o.optString("id");
			item.name = o.optString("name");
			item.img = o.optString("img");
			item.message = o.optString("message");
			item.upHits = o.optString("uhit");
			item.downHits = o.optString("dhit");
			item.floor = o.optString("floor");
			list.add(item);
		}
		return list;
	}

	/** The file's content exactly, or null when it can't be read. */
	public static String readTextFile(String path) {
		try {
			// A missing or unopenable file throws from the constructor and gives null, while a
			// later read failure gives "" from streamToString.
			return streamToString(new FileInputStream(path));
		} catch (Exception e) {
			return null;
		}
	}

	/** Writes the text, creating the parent folders. */
	public static void writeTextFile(String content, String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// An existing file is overwritten, and the text is stored as UTF-8.
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Logger.log("writeTextFile " + path + " " + e);
		}
	}

	public static void writeToFile(String content, String path) {
		writeTextFile(content, path);
	}

	/** The file path of a file: uri, or null. */
	public static String uriToSdcardPath(Uri uri) {
		// Only file: uris map to a path; content: and every other scheme give null.
		return "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	/** The file path of a media uri, through the content resolver. */
	public static String getImagePath(Activity activity, Uri uri) {
		Cursor c = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c == null) {
			return null;
		}
		// Only the first row's data column is read, and a result with no rows gives null.
		String path = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return path;
	}

	/** A file in dir named after the url's last part. */
	public static String buildLocalFile(String url, String dir) {
		File folder = new File(dir);
		folder.mkdirs();
		// Example: a url ending in /files/a.apk with dir dl gives dl/a.apk; a url with no slash is
		// used whole, since lastIndexOf returns -1.
		return new File(folder, url.substring(url.lastIndexOf('/') + 1)).getPath();
	}

	/** Media thumbnails are there from API 5 on. */
	public static boolean isApiLevelSupported() {
		return Build.VERSION.SDK_INT >= 5;
	}

	/** Posts the screen's event to behaviorUrl in the background. */
	public static void reportEvent(String action) {
		// Every call starts a new thread with a fresh random long and the shared session id, and
		// nothing waits for it.
		new Thread(new StatsReporter(action, RANDOM.nextLong(), SESSION)).start();
	}
}

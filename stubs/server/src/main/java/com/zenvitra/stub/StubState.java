// Stand-in for the app's server (which can't be had): its in-memory state and the replies computed from it.
package com.zenvitra.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The content loaded from the data file plus what the app writes (users, sign-ins, claimed gifts,
 * stats events). Each reply method takes the request parameters and returns the body. Callers
 * hold the lock (this object) around every call.
 */
final class StubState {

	/** Copied from UrlConfig: the server does not depend on the app's classes. */
	static final String API_SECRET = "zenvitra-api-secret";
	static final String SIGN_KEY = "zenvitra-sign-key";

	static final String ENDED = "已经结束";
	static final String UPCOMING = "即将开始";
	static final String ONGOING = "正在进行";

	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter SIGN_ID = DateTimeFormatter.BASIC_ISO_DATE;
	/** Data-file dates written "D", "D+N", "D-N", each optionally followed by " HH:mm": N days from the load day. */
	private static final Pattern RELATIVE = Pattern.compile("D([+-]\\d+)?( \\d\\d:\\d\\d)?");

	static final class User {
		String mac, nickname, tel, password = "", sure = "", avatar = "";
		/** Receiver (delivery) name, phone, postcode, address. */
		String rname = "", rphone = "", rcode = "", raddress = "";
		boolean registered;
		int power, diamond, leftpay;
		LocalDate lastSign;
		int days, totalSigns;
		final Map<String, String> gifts = new LinkedHashMap<>();
		final Map<String, String> taskStatus = new HashMap<>();
		/** Votes by photo id and by comment id: "1" praised, "0" stamped. */
		final Map<String, String> photoVotes = new HashMap<>();
		final Map<String, String> commentVotes = new HashMap<>();
		/** The day of the counters in today: power per task ("signpower" …) and "shakes". */
		LocalDate day;
		final Map<String, Integer> today = new HashMap<>();
	}

	Clock clock = Clock.systemDefaultZone();
	String base;
	String push;
	final Map<String, User> users = new LinkedHashMap<>();
	final List<Map<String, String>> stats = new ArrayList<>();
	final List<String> requests = new ArrayList<>();
	final List<Map<String, String>> orders = new ArrayList<>();
	final List<Map<String, String>> recharges = new ArrayList<>();
	final List<Map<String, String>> feedback = new ArrayList<>();
	final List<Map<String, String>> uploads = new ArrayList<>();
	/** Uploaded images by path, served back as they came. */
	final Map<String, byte[]> uploaded = new HashMap<>();
	/** Fee prizes won in shake draws (text for the notice), oldest first. */
	final List<String> wins = new ArrayList<>();
	/** Guess types → first-page requests naming them. */
	final Map<String, Integer> guessPicks = new HashMap<>();
	Random random = new Random();

	private final Map<String, Object> data;
	private final List<Map<String, Object>> games, gifts, news, photos, comments, goods, activities;
	private final Map<String, int[]> imageSizes = new HashMap<>();

	@SuppressWarnings("unchecked")
	StubState(String json) {
		data = (Map<String, Object>) resolveDates(Json.parse(json), LocalDate.now(clock));
		games = list(data, "games");
		gifts = list(data, "gifts");
		news = list(data, "news");
		photos = list(data, "photos");
		comments = list(data, "comments");
		goods = list(data, "goods");
		activities = list(data, "activities");
		push = str(data, "push");
		for (Map<String, Object> p : photos) {
			imageSizes.put(str(p, "img"), new int[] {toInt(str(p, "w")), toInt(str(p, "h"))});
		}
		// Comments are numbered per target in data order.
		Map<String, Integer> floors = new HashMap<>();
		for (Map<String, Object> c : comments) {
			c.put("floor", String.valueOf(floors.merge(str(c, "type") + "/" + str(c, "target"), 1, Integer::sum)));
		}
		for (Map<String, Object> u : list(data, "users")) {
			User user = user(str(u, "mac"));
			user.nickname = or(str(u, "nickname"), user.nickname);
			user.tel = or(str(u, "tel"), user.tel);
			user.password = str(u, "password");
			user.sure = str(u, "sure");
			user.registered = "1".equals(str(u, "registered"));
			user.power = toInt(or(str(u, "power"), String.valueOf(user.power)));
			user.diamond = toInt(or(str(u, "diamond"), String.valueOf(user.diamond)));
			user.leftpay = toInt(or(str(u, "leftpay"), String.valueOf(user.leftpay)));
		}
	}

	// ---------------------------------------------------------------- helpers

	@SuppressWarnings("unchecked")
	private static Object resolveDates(Object v, LocalDate today) {
		if (v instanceof Map) {
			((Map<String, Object>) v).replaceAll((k, o) -> "initial".equals(k) ? o : resolveDates(o, today));
		} else if (v instanceof List) {
			((List<Object>) v).replaceAll(o -> resolveDates(o, today));
		} else if (v instanceof String) {
			Matcher m = RELATIVE.matcher((String) v);
			if (m.matches()) {
				return today.plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).format(DAY)
						+ (m.group(2) == null ? "" : m.group(2));
			}
		}
		return v;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
	}

	static String str(Map<String, ?> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	private static String or(String v, String other) {
		return v.isEmpty() ? other : v;
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String md5(String s) {
		return md5(s.getBytes(StandardCharsets.UTF_8));
	}

	/** Lowercase hex MD5 of the bytes. */
	static String md5(byte[] bytes) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Signature S1 of the protocol: md5(mac + apiSecret). */
	private static boolean signedS1(Map<String, String> p) {
		return md5(p.getOrDefault("mac", "") + API_SECRET).equals(p.get("key"));
	}

	/** Signatures S2-S6: md5(the values of the named params, in order, + apiSecret). */
	private static boolean signed(Map<String, String> p, String... names) {
		StringBuilder b = new StringBuilder();
		for (String name : names) {
			b.append(p.getOrDefault(name, ""));
		}
		return md5(b + API_SECRET).equals(p.get("key"));
	}

	private LocalDateTime now() {
		return LocalDateTime.now(clock);
	}

	private static LocalDateTime time(String s) {
		try {
			return s.length() > 10 ? LocalDateTime.parse(s.trim(), MINUTE) : LocalDate.parse(s, DAY).atStartOfDay();
		} catch (RuntimeException e) {
			return LocalDateTime.MIN;
		}
	}

	private static <T> List<T> page(List<T> all, int n, int size) {
		if (n < 0 || (long) n * size >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(n * size, Math.min(all.size(), (n + 1) * size)));
	}

	private static int n(Map<String, String> p) {
		return toInt(p.getOrDefault("n", "0"));
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	private static String wrap(String key, List<?> items) {
		return Json.write(obj(key, items));
	}

	private Map<String, Object> find(List<Map<String, Object>> items, String id) {
		for (Map<String, Object> m : items) {
			if (str(m, "id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	private Map<String, Object> game(String id) {
		Map<String, Object> g = find(games, id);
		return g == null ? new LinkedHashMap<>() : g;
	}

	/** The user of a mac, created with the data file's defaults the first time it is seen. */
	User user(String mac) {
		User u = users.get(mac);
		if (u == null) {
			Map<String, Object> d = map(data, "userDefaults");
			u = new User();
			u.mac = mac;
			u.nickname = or(str(d, "nickname"), "用户") + (mac.length() > 4 ? mac.substring(mac.length() - 4) : mac);
			u.tel = or(str(d, "tel"), "0");
			u.power = toInt(str(d, "power"));
			u.diamond = toInt(str(d, "diamond"));
			u.leftpay = toInt(str(d, "leftpay"));
			u.avatar = str(d, "avatar");
			users.put(mac, u);
		}
		return u;
	}

	private boolean signedToday(User u) {
		return now().toLocalDate().equals(u.lastSign);
	}

	/** The user's counters of today, emptied when the day changes. */
	private Map<String, Integer> today(User u) {
		LocalDate d = now().toLocalDate();
		if (!d.equals(u.day)) {
			u.day = d;
			u.today.clear();
		}
		return u.today;
	}

	/** Gives the power of a daily task (data "powerTasks") the first time it is done each day. */
	private void credit(User u, String task, String rule) {
		Map<String, Integer> t = today(u);
		if (t.getOrDefault(task, 0) == 0) {
			int power = toInt(str(map(data, "powerTasks"), rule));
			u.power += power;
			t.put(task, power);
		}
	}

	private int nextId(List<Map<String, Object>> items) {
		int max = 0;
		for (Map<String, Object> m : items) {
			max = Math.max(max, toInt(str(m, "id")));
		}
		return max + 1;
	}

	int[] imageSize(String path) {
		return imageSizes.get(path);
	}

	/** Paths of the apk files served: the games' downloads and the app's own update. */
	boolean isApk(String path) {
		if (path.equals(str(map(data, "version"), "apk"))) {
			return true;
		}
		for (Map<String, Object> g : games) {
			if (path.equals(str(g, "downurl"))) {
				return true;
			}
		}
		return false;
	}

	int apkSize() {
		return Math.max(1, toInt(str(data, "apkSize")));
	}

	/** A fresh download (from byte 0) of a game's apk counts as one download. */
	void countDownload(String path) {
		for (Map<String, Object> g : games) {
			if (path.equals(str(g, "downurl"))) {
				g.put("downnum", String.valueOf(toInt(str(g, "downnum")) + 1));
			}
		}
	}

	// ---------------------------------------------------------------- user and start

	/** POST mac, key (S1) → the six profile keys; "0" on a bad key. */
	String userInfo(Map<String, String> p) {
		if (!signedS1(p)) {
			return "0";
		}
		User u = user(p.get("mac"));
		return Json.write(obj("nickname", u.nickname, "power", u.power, "leftpay", u.leftpay,
				"sign", signedToday(u) ? "1" : "0", "tel", u.tel, "diamond", u.diamond));
	}

	/** "1" registered, "2" not. */
	String registered(Map<String, String> p) {
		return user(p.getOrDefault("mac", "")).registered ? "1" : "2";
	}

	/** POST mac, key (S1) → "power#days#bonus#yyyyMMdd"; "0" on a bad key or when already signed today. */
	String sign(Map<String, String> p) {
		if (!signedS1(p)) {
			return "0";
		}
		User u = user(p.get("mac"));
		LocalDate today = now().toLocalDate();
		if (today.equals(u.lastSign)) {
			return "0";
		}
		u.days = today.minusDays(1).equals(u.lastSign) ? u.days + 1 : 1;
		u.lastSign = today;
		u.totalSigns++;
		Map<String, Object> rule = map(data, "sign");
		int bonus = Math.min((u.days - 1) * toInt(str(rule, "streakBonus")), toInt(str(rule, "maxBonus")));
		u.power += toInt(str(rule, "power")) + bonus;
		today(u).merge("signpower", toInt(str(rule, "power")) + bonus, Integer::sum);
		return u.power + "#" + u.days + "#" + bonus + "#" + today.format(SIGN_ID);
	}

	String keywords(Map<String, String> p) {
		Object kw = data.get("keywords");
		if (!(kw instanceof List) || ((List<?>) kw).isEmpty()) {
			return "0";
		}
		StringBuilder b = new StringBuilder();
		for (Object k : (List<?>) kw) {
			b.append(b.length() > 0 ? "," : "").append(k);
		}
		return b.toString();
	}

	void setVersion(String latest, String min) {
		map(data, "version").put("latest", latest);
		map(data, "version").put("min", min);
	}

	/** "latest min apkUrl message", the apk as an absolute URL. */
	String version(Map<String, String> p) {
		Map<String, Object> v = map(data, "version");
		return str(v, "latest") + " " + str(v, "min") + " " + base + str(v, "apk") + " " + str(v, "message");
	}

	String push(Map<String, String> p) {
		return push == null || push.isEmpty() ? "0" : push;
	}

	/** POST form of StatsReporter: stored, reply "1"; a "download" event gives the daily download power. */
	String stats(Map<String, String> p) {
		Map<String, String> e = new LinkedHashMap<>(p);
		e.put("time", now().format(MINUTE));
		stats.add(e);
		if ("download".equals(p.get("action")) && p.get("mac") != null) {
			credit(user(p.get("mac")), "downpower", "down");
		}
		return "1";
	}

	// ---------------------------------------------------------------- home: news, ads

	/** kind, n → top-level array of 6, newest first; images absolute. */
	String news(Map<String, String> p) {
		String kind = p.getOrDefault("kind", "0");
		List<Map<String, Object>> sel = new ArrayList<>();
		for (Map<String, Object> m : news) {
			if (str(m, "kind").equals(kind)) {
				sel.add(m);
			}
		}
		sel.sort(Comparator.comparing((Map<String, Object> m) -> time(str(m, "time"))).reversed());
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> m : page(sel, n(p), 6)) {
			String img = str(m, "img");
			out.add(obj("news_id", str(m, "id"), "news_img", img.isEmpty() ? "" : base + img,
					"news_title", str(m, "title"), "author", str(m, "author"),
					"time_add", str(m, "time"), "hits", str(m, "hits")));
		}
		return Json.write(out);
	}

	Map<String, Object> newsItem(String id) {
		return find(news, id);
	}

	/** slot 0 → [{gameid,name,ico,adurl}]; slot 1 → [{strategyid,title,img,strategyurl}]. */
	String ads(Map<String, String> p) {
		Map<String, Object> ads = map(data, "ads");
		List<Object> out = new ArrayList<>();
		if ("1".equals(p.get("slot"))) {
			for (Map<String, Object> a : list(ads, "strategies")) {
				Map<String, Object> item = find(news, str(a, "newsid"));
				if (item != null) {
					out.add(obj("strategyid", str(item, "id"), "title", str(item, "title"), "img", str(a, "img"),
							"strategyurl", base + "news/view?id=" + str(item, "id") + "&flag=1"));
				}
			}
		} else {
			for (Map<String, Object> a : list(ads, "games")) {
				Map<String, Object> g = game(str(a, "gameid"));
				out.add(obj("gameid", str(a, "gameid"), "name", str(g, "name"), "ico", str(g, "ico"),
						"adurl", str(a, "adurl")));
			}
		}
		return Json.write(out);
	}

	// ---------------------------------------------------------------- games

	private boolean hasGift(String gameId) {
		for (Map<String, Object> g : gifts) {
			if (str(g, "gameid").equals(gameId)) {
				return true;
			}
		}
		return false;
	}

	private List<Map<String, Object>> sortedGames(Comparator<Map<String, Object>> order) {
		List<Map<String, Object>> all = new ArrayList<>(games);
		all.sort(order);
		return all;
	}

	/** n → {"newgame":[10]}, newest publish date first. */
	String newGames(Map<String, String> p) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> g : page(sortedGames(Comparator.comparing((Map<String, Object> m) -> time(str(m, "date"))).reversed()), n(p), 10)) {
			out.add(obj("gameid", str(g, "id"), "name", str(g, "name"), "date", str(g, "date"),
					"type", str(g, "type"), "stage", str(g, "stage"), "ico", str(g, "ico"),
					"kcid", or(str(g, "kcid"), "0"), "client", str(g, "client"),
					"first", or(str(g, "first"), "0"), "gift", hasGift(str(g, "id")) ? "1" : "0"));
		}
		return wrap("newgame", out);
	}

	private Map<String, Object> shortGame(Map<String, Object> g) {
		return obj("gameid", str(g, "id"), "name", str(g, "name"), "type", str(g, "type"), "ico", str(g, "ico"),
				"client", str(g, "client"), "downnum", or(str(g, "downnum"), "0"));
	}

	/** n → {"goodgame":[10]}, most downloaded first. */
	String goodGames(Map<String, String> p) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> g : page(sortedGames(Comparator.comparing((Map<String, Object> m) -> -toInt(str(m, "downnum")))), n(p), 10)) {
			out.add(shortGame(g));
		}
		return wrap("goodgame", out);
	}

	/** n, m → {"search":[10]}: m 1..5 = initials A-E, F-K, L-P, Q-U, V-Z; any other m = all. */
	String letterGames(Map<String, String> p) {
		String[] ranges = {"AE", "FK", "LP", "QU", "VZ"};
		int m = toInt(p.getOrDefault("m", "0"));
		List<Map<String, Object>> sel = new ArrayList<>();
		for (Map<String, Object> g : sortedGames(Comparator.comparing((Map<String, Object> x) -> str(x, "initial")))) {
			String init = str(g, "initial").toUpperCase();
			char c = init.isEmpty() ? ' ' : init.charAt(0);
			if (m < 1 || m > 5 || (c >= ranges[m - 1].charAt(0) && c <= ranges[m - 1].charAt(1))) {
				sel.add(g);
			}
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> g : page(sel, n(p), 10)) {
			out.add(shortGame(g));
		}
		return wrap("search", out);
	}

	/** n → {"openlist":[10]}: every server of every game, latest opening first; "0" for n < 0. */
	String openList(Map<String, String> p) {
		if (n(p) < 0) {
			return "0";
		}
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> g : games) {
			for (Map<String, Object> s : list(g, "servers")) {
				all.add(obj("gameid", str(g, "id"), "name", str(g, "name"), "date", str(s, "date"),
						"type", str(g, "type"), "fname", str(s, "name"), "ico", str(g, "ico"),
						"client", str(g, "client"), "first", or(str(g, "first"), "0"),
						"gift", hasGift(str(g, "id")) ? "1" : "0"));
			}
		}
		all.sort(Comparator.comparing((Map<String, Object> m) -> time(str(m, "date"))).reversed());
		return wrap("openlist", page(all, n(p), 10));
	}

	/** gameid, n → {"openinfo":[10]}; isopen is text computed from the date. */
	String servers(Map<String, String> p) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> s : page(list(game(p.getOrDefault("gameid", "")), "servers"), n(p), 10)) {
			out.add(obj("name", str(s, "name"), "isopen", time(str(s, "date")).isAfter(now()) ? "即将开服" : "已开服",
					"date", str(s, "date")));
		}
		return wrap("openinfo", out);
	}

	/** kw (GBK), n → {"search":[10]}: games whose name or type holds kw, most downloaded first; "0" for none. */
	String search(Map<String, String> p) {
		String kw = p.getOrDefault("kw", "").trim().toLowerCase();
		List<Map<String, Object>> sel = new ArrayList<>();
		for (Map<String, Object> g : sortedGames(Comparator.comparing((Map<String, Object> m) -> -toInt(str(m, "downnum"))))) {
			if (!kw.isEmpty() && (str(g, "name").toLowerCase().contains(kw) || str(g, "type").contains(kw))) {
				sel.add(g);
			}
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> g : page(sel, n(p), 10)) {
			Map<String, Object> item = shortGame(g);
			item.put("first", or(str(g, "first"), "0"));
			item.put("gift", hasGift(str(g, "id")) ? "1" : "0");
			item.put("star", or(str(g, "star"), "0"));
			out.add(item);
		}
		return out.isEmpty() ? "0" : wrap("search", out);
	}

	/**
	 * gameid → {"gamename","downnum","type","version","size","intro","ico","introimage" (comma-joined),
	 * "apptype","downurl" (absolute; "0" = none),"md5" (of the apk served),"recommend":[{"gameid","relogo"}]};
	 * recommended are up to 4 other games, same type first, then most downloaded. "0" for an unknown game.
	 */
	String gameDetail(Map<String, String> p) {
		Map<String, Object> g = find(games, p.getOrDefault("gameid", ""));
		if (g == null) {
			return "0";
		}
		String type = str(g, "type");
		List<Object> rec = new ArrayList<>();
		for (Map<String, Object> o : sortedGames(Comparator.comparing((Map<String, Object> m) -> str(m, "type").equals(type) ? 0 : 1)
				.thenComparing(m -> -toInt(str(m, "downnum"))))) {
			if (o != g && rec.size() < 4) {
				rec.add(obj("gameid", str(o, "id"), "relogo", str(o, "ico")));
			}
		}
		List<String> shots = new ArrayList<>();
		Object v = g.get("shots");
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				shots.add(String.valueOf(o));
			}
		}
		String down = str(g, "downurl");
		boolean apk = !or(down, "0").equals("0");
		return Json.write(obj("gamename", str(g, "name"), "downnum", or(str(g, "downnum"), "0"), "type", type,
				"version", str(g, "version"), "size", str(g, "size"), "intro", str(g, "intro"), "ico", str(g, "ico"),
				"introimage", String.join(",", shots), "apptype", str(g, "client"),
				"downurl", apk ? base + down : or(down, "0"),
				"md5", apk ? md5(StubServer.apkBytes(down, 0, apkSize())) : "", "recommend", rec));
	}

	// ---------------------------------------------------------------- gifts

	private int left(Map<String, Object> gift) {
		return Math.max(0, toInt(str(gift, "total")) - toInt(str(gift, "claimed")));
	}

	private Map<String, Object> giftItem(Map<String, Object> gift, User u) {
		Map<String, Object> g = game(str(gift, "gameid"));
		String id = str(gift, "id");
		String flag = u.gifts.containsKey(id) ? "2" : left(gift) == 0 ? "0" : "1";
		return obj("game_id", str(gift, "gameid"), "game_name", str(g, "name"), "gift_id", id,
				"gname", str(gift, "name"), "left", left(gift), "sum", str(gift, "total"),
				"time", str(gift, "start"), "etime", str(gift, "end"), "getflag", flag,
				"icon", str(g, "ico"), "gift", or(str(gift, "gift"), "0"), "first", or(str(g, "first"), "0"),
				"apptype", str(g, "client"));
	}

	private List<Map<String, Object>> giftsNewestFirst() {
		List<Map<String, Object>> all = new ArrayList<>(gifts);
		all.sort(Comparator.comparing((Map<String, Object> m) -> time(str(m, "start"))).reversed());
		return all;
	}

	/** mac, n → "0" (n < 0 or past the end) or {"sum": gifts this user claimed, "giftlist":[10]}. */
	String giftList(Map<String, String> p) {
		User u = user(p.getOrDefault("mac", ""));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> gift : page(giftsNewestFirst(), n(p), 10)) {
			out.add(giftItem(gift, u));
		}
		return out.isEmpty() ? "0" : Json.write(obj("sum", u.gifts.size(), "giftlist", out));
	}

	/** gameid, mac, n → {"giftlist":[10]}, always an array. */
	String gameGifts(Map<String, String> p) {
		User u = user(p.getOrDefault("mac", ""));
		List<Map<String, Object>> sel = new ArrayList<>();
		for (Map<String, Object> gift : giftsNewestFirst()) {
			if (str(gift, "gameid").equals(p.get("gameid"))) {
				sel.add(gift);
			}
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> gift : page(sel, n(p), 10)) {
			out.add(giftItem(gift, u));
		}
		return wrap("giftlist", out);
	}

	/** gid → {"intro","method"} ("###" separates lines); "0" for an unknown gift. */
	String giftIntro(Map<String, String> p) {
		Map<String, Object> gift = find(gifts, p.getOrDefault("gid", ""));
		return gift == null ? "0" : Json.write(obj("intro", str(gift, "intro"), "method", str(gift, "method")));
	}

	/** mac, gid → "1" and a code for the user; "0" if unknown, none left, already claimed or not started. */
	String claimGift(Map<String, String> p) {
		Map<String, Object> gift = find(gifts, p.getOrDefault("gid", ""));
		User u = user(p.getOrDefault("mac", ""));
		if (gift == null || left(gift) == 0 || u.gifts.containsKey(str(gift, "id"))
				|| time(str(gift, "start")).isAfter(now())) {
			return "0";
		}
		int seq = toInt(str(gift, "claimed")) + 1;
		gift.put("claimed", String.valueOf(seq));
		u.gifts.put(str(gift, "id"), str(gift, "codePrefix") + String.format("%06d", seq));
		return "1";
	}

	/** mac → "0" or {"sum","mygift":[{"gameName","code"}]}. */
	String myGifts(Map<String, String> p) {
		User u = user(p.getOrDefault("mac", ""));
		if (u.gifts.isEmpty()) {
			return "0";
		}
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, String> e : u.gifts.entrySet()) {
			Map<String, Object> gift = find(gifts, e.getKey());
			out.add(obj("gameName", str(game(str(gift, "gameid")), "name") + " " + str(gift, "name"), "code", e.getValue()));
		}
		Collections.reverse(out);
		return Json.write(obj("sum", u.gifts.size(), "mygift", out));
	}

	// ---------------------------------------------------------------- activities, tasks, goods

	private String state(Map<String, Object> ac) {
		LocalDateTime now = now();
		return now.isBefore(time(str(ac, "bt"))) ? UPCOMING : now.isAfter(time(str(ac, "et"))) ? ENDED : ONGOING;
	}

	/** n → {"actime","sign": users signed today,"image","activity":[10]}; running, then coming, then ended. */
	String activities(Map<String, String> p) {
		List<String> order = List.of(ONGOING, UPCOMING, ENDED);
		List<Map<String, Object>> all = new ArrayList<>(activities);
		all.sort(Comparator.comparing((Map<String, Object> m) -> order.indexOf(state(m)))
				.thenComparing(m -> time(str(m, "bt"))));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : page(all, n(p), 10)) {
			out.add(obj("id", str(a, "id"), "name", str(a, "name"), "state", state(a), "imgurl", str(a, "imgurl"),
					"intro", str(a, "intro"), "at", str(a, "at"), "bt", str(a, "bt"), "et", str(a, "et"),
					"money", str(a, "money")));
		}
		int signed = 0;
		for (User u : users.values()) {
			signed += signedToday(u) ? 1 : 0;
		}
		Map<String, Object> head = map(data, "activityHeader");
		return Json.write(obj("actime", str(head, "actime"), "sign", signed, "image", str(head, "image"), "activity", out));
	}

	/**
	 * mac → {"earnintro","diamond":[{gameid,gamename,gamelogo (absolute),taskintro,alldiamond,task:[…]}]};
	 * a task's status is the user's, else the data file's ("0" unfinished, "1" finished, "2" underway).
	 */
	String diamondTasks(Map<String, String> p) {
		User u = user(p.getOrDefault("mac", ""));
		Map<String, Object> st = map(data, "scoreTasks");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> t : list(st, "games")) {
			Map<String, Object> g = game(str(t, "gameid"));
			List<Object> tasks = new ArrayList<>();
			int all = 0;
			for (Map<String, Object> sub : list(t, "tasks")) {
				all += toInt(str(sub, "diamond"));
				tasks.add(obj("taskname", str(sub, "name"), "adddiamond", str(sub, "diamond"),
						"taskstatus", u.taskStatus.getOrDefault(str(sub, "id"), or(str(sub, "status"), "0"))));
			}
			out.add(obj("gameid", str(t, "gameid"), "gamename", str(g, "name"), "gamelogo", base + str(g, "ico"),
					"taskintro", str(t, "taskintro"), "alldiamond", all, "task", tasks));
		}
		return Json.write(obj("earnintro", str(st, "earnintro"), "diamond", out));
	}

	/** n → top-level array of 6. */
	String goodsList(Map<String, String> p) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> g : page(goods, n(p), 6)) {
			out.add(obj("goods_id", str(g, "id"), "goods_img", str(g, "img"), "goods_name", str(g, "name"),
					"diamond", str(g, "diamond")));
		}
		return Json.write(out);
	}

	/** id → {"goods_id","goods_img","goods_name","diamond","stock"}; "0" if unknown. */
	String goodsInfo(Map<String, String> p) {
		Map<String, Object> g = find(goods, p.getOrDefault("id", ""));
		return g == null ? "0" : Json.write(obj("goods_id", str(g, "id"), "goods_img", str(g, "img"),
				"goods_name", str(g, "name"), "diamond", str(g, "diamond"), "stock", str(g, "stock")));
	}

	/** mac → {"power","diamond","adurl","shakeurl","goods":[the first two goods in stock]}. */
	String actHome(Map<String, String> p) {
		User u = user(p.getOrDefault("mac", ""));
		Map<String, Object> head = map(data, "activityHeader");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> g : goods) {
			if (toInt(str(g, "stock")) > 0 && out.size() < 2) {
				out.add(obj("goods_id", str(g, "id"), "goods_name", str(g, "name"), "diamond", str(g, "diamond"),
						"goods_img", str(g, "img")));
			}
		}
		return Json.write(obj("power", u.power, "diamond", u.diamond, "adurl", str(head, "adurl"),
				"shakeurl", str(head, "shakeurl"), "goods", out));
	}

	/**
	 * POST mac, key (S1) → a draw from the data file's prize table (by weight) costing "cost" power:
	 * "1#fee balance#prize 元#power#chances left" for a fee prize, else
	 * "2#fee balance#0#power#chances left#diamonds given#power given"; "6" when today's "chances"
	 * are used up, "3" for too little power, "0" on a bad key.
	 */
	String shake(Map<String, String> p) {
		if (!signedS1(p)) {
			return "0";
		}
		User u = user(p.get("mac"));
		Map<String, Object> rule = map(data, "shake");
		Map<String, Integer> t = today(u);
		int chances = toInt(str(rule, "chances"));
		int used = t.getOrDefault("shakes", 0);
		if (used >= chances) {
			return "6";
		}
		if (u.power < toInt(str(rule, "cost"))) {
			return "3";
		}
		u.power -= toInt(str(rule, "cost"));
		t.put("shakes", used + 1);
		int remain = chances - used - 1;
		List<Map<String, Object>> prizes = list(rule, "prizes");
		int total = 0;
		for (Map<String, Object> x : prizes) {
			total += toInt(str(x, "weight"));
		}
		int r = total > 0 ? random.nextInt(total) : 0;
		Map<String, Object> prize = new LinkedHashMap<>();
		for (Map<String, Object> x : prizes) {
			r -= toInt(str(x, "weight"));
			if (r < 0) {
				prize = x;
				break;
			}
		}
		int fee = toInt(str(prize, "fee"));
		if (fee > 0) {
			u.leftpay += fee;
			wins.add("恭喜" + u.nickname + "抢到" + fee + "元话费");
			return "1#" + u.leftpay + "#" + fee + "#" + u.power + "#" + remain;
		}
		int diamond = toInt(str(prize, "diamond"));
		int power = toInt(str(prize, "power"));
		u.diamond += diamond;
		u.power += power;
		return "2#" + u.leftpay + "#0#" + u.power + "#" + remain + "#" + diamond + "#" + power;
	}

	/** The data file's notices, the shake rule, then the last five fee prizes won (newest first), '#'-joined. */
	String notice(Map<String, String> p) {
		List<String> out = new ArrayList<>();
		Object v = data.get("notices");
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				out.add(String.valueOf(o));
			}
		}
		Map<String, Object> rule = map(data, "shake");
		out.add("每天" + str(rule, "chances") + "次机会,每次" + str(rule, "cost") + "体力");
		for (int k = wins.size() - 1; k >= 0 && k >= wins.size() - 5; k--) {
			out.add(wins.get(k));
		}
		return String.join("#", out);
	}

	/** POST mac → {"signpower","commentpower","downpower","sofapower"}: power each task gave today; "0" without a mac. */
	String powerTasks(Map<String, String> p) {
		String mac = p.getOrDefault("mac", "");
		if (mac.isEmpty()) {
			return "0";
		}
		Map<String, Integer> t = today(user(mac));
		return Json.write(obj("signpower", t.getOrDefault("signpower", 0), "commentpower", t.getOrDefault("commentpower", 0),
				"downpower", t.getOrDefault("downpower", 0), "sofapower", t.getOrDefault("sofapower", 0)));
	}

	/**
	 * mac, goods, phone, name, postalcode, address (GBK), key (S6) → "1#diamonds left" (price paid,
	 * one taken from stock, order stored) or "0#diamonds" (bad key, unknown goods, out of stock, too few diamonds).
	 */
	String exchange(Map<String, String> p) {
		User u = user(p.getOrDefault("mac", ""));
		Map<String, Object> g = find(goods, p.getOrDefault("goods", ""));
		if (!signed(p, "mac", "phone", "goods") || g == null || toInt(str(g, "stock")) <= 0
				|| u.diamond < toInt(str(g, "diamond"))) {
			return "0#" + u.diamond;
		}
		u.diamond -= toInt(str(g, "diamond"));
		g.put("stock", String.valueOf(toInt(str(g, "stock")) - 1));
		Map<String, String> o = new LinkedHashMap<>();
		o.put("mac", u.mac);
		o.put("goods", str(g, "id"));
		o.put("goodsName", str(g, "name"));
		o.put("diamond", str(g, "diamond"));
		o.put("name", p.getOrDefault("name", ""));
		o.put("phone", p.getOrDefault("phone", ""));
		o.put("postalcode", p.getOrDefault("postalcode", ""));
		o.put("address", p.getOrDefault("address", ""));
		o.put("time", now().format(MINUTE));
		orders.add(o);
		return "1#" + u.diamond;
	}

	/**
	 * POST mac, phone, fee, key (S2/S3) → "1#balance" (fee taken from the fee balance, record
	 * stored) or "0#balance" (fee not above 0, over the balance, or no phone); "0" on a bad key.
	 */
	String recharge(Map<String, String> p) {
		if (!signed(p, "mac", "phone", "fee")) {
			return "0";
		}
		User u = user(p.get("mac"));
		int fee = toInt(p.getOrDefault("fee", ""));
		String phone = p.getOrDefault("phone", "").trim();
		if (fee <= 0 || fee > u.leftpay || phone.isEmpty()) {
			return "0#" + u.leftpay;
		}
		u.leftpay -= fee;
		Map<String, String> r = new LinkedHashMap<>();
		r.put("mac", u.mac);
		r.put("phone", phone);
		r.put("fee", String.valueOf(fee));
		r.put("time", now().format(MINUTE));
		recharges.add(r);
		return "1#" + u.leftpay;
	}

	/** mac → {"charge":[{"time","phone","status","money"}]}, newest first; "0" for none. */
	String rechargeRecords(Map<String, String> p) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> r : recharges) {
			if (r.get("mac").equals(p.get("mac"))) {
				out.add(0, obj("time", r.get("time"), "phone", r.get("phone"), "status", "已受理", "money", r.get("fee") + "元"));
			}
		}
		return out.isEmpty() ? "0" : wrap("charge", out);
	}

	// ---------------------------------------------------------------- photos and comments

	/** cat, n → {"<cat>":[30]}, newest first. */
	String photoList(Map<String, String> p) {
		String cat = p.getOrDefault("cat", "");
		List<Map<String, Object>> sel = new ArrayList<>();
		for (Map<String, Object> ph : photos) {
			if (str(ph, "cat").equals(cat)) {
				sel.add(ph);
			}
		}
		sel.sort(Comparator.comparing((Map<String, Object> m) -> -toInt(str(m, "id"))));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> ph : page(sel, n(p), 30)) {
			out.add(obj("pid", str(ph, "id"), "w", str(ph, "w"), "h", str(ph, "h"), "img", str(ph, "img"),
					"hits", or(str(ph, "hits"), "0"), "usernick", str(ph, "usernick")));
		}
		return wrap(cat, out);
	}

	/** pid → {"url","w","h","intro" ("0" = none),"up","down"}; "0" if unknown. */
	String photoInfo(Map<String, String> p) {
		Map<String, Object> ph = find(photos, p.getOrDefault("pid", ""));
		return ph == null ? "0" : Json.write(obj("url", str(ph, "img"), "w", str(ph, "w"), "h", str(ph, "h"),
				"intro", or(str(ph, "intro"), "0"), "up", or(str(ph, "hits"), "0"), "down", or(str(ph, "down"), "0")));
	}

	/** n, id, type (1 photo: 10 a page, 0 game: 15) → "0" or {"list":[…]}, newest first. */
	String commentList(Map<String, String> p) {
		String type = p.getOrDefault("type", "0");
		List<Map<String, Object>> sel = new ArrayList<>();
		for (Map<String, Object> c : comments) {
			if (str(c, "type").equals(type) && str(c, "target").equals(p.get("id"))) {
				sel.add(0, c);
			}
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : page(sel, n(p), "1".equals(type) ? 10 : 15)) {
			out.add(obj("id", str(c, "id"), "name", str(c, "name"), "img", str(c, "img"), "message", str(c, "message"),
					"uhit", or(str(c, "up"), "0"), "dhit", or(str(c, "down"), "0"), "floor", str(c, "floor")));
		}
		return out.isEmpty() ? "0" : wrap("list", out);
	}

	/**
	 * kind ("head" or "photo"), fields (mac, title), the file part's name ("filename") and bytes →
	 * "1": head = the user's avatar; photo = a new photo in "new" by the user (w/h from the image
	 * header, intro = title). "0" without a PNG/JPEG file. The user is the mac field, else the
	 * file-name stem. The image is stored and served back under its new path.
	 */
	String upload(String kind, Map<String, String> p, byte[] file) {
		int[] size = file == null ? null : Png.size(file);
		if (size == null) {
			return "0";
		}
		String name = p.getOrDefault("filename", "");
		User u = user(or(p.getOrDefault("mac", ""), name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name));
		String path = "img/upload/" + (uploads.size() + 1) + ((file[0] & 0xff) == 0xff ? ".jpg" : ".png");
		uploaded.put(path, file);
		Map<String, String> up = new LinkedHashMap<>();
		up.put("kind", kind);
		up.put("mac", u.mac);
		up.put("path", path);
		up.put("w", String.valueOf(size[0]));
		up.put("h", String.valueOf(size[1]));
		up.put("bytes", String.valueOf(file.length));
		up.put("time", now().format(MINUTE));
		if (kind.equals("head")) {
			u.avatar = path;
		} else {
			String pid = String.valueOf(nextId(photos));
			photos.add(obj("id", pid, "cat", "new", "img", path, "w", up.get("w"), "h", up.get("h"),
					"usernick", u.nickname, "hits", "0", "down", "0", "intro", p.getOrDefault("title", "")));
			up.put("pid", pid);
		}
		uploads.add(up);
		return "1";
	}

	/** The photo of a pid as stored (null if unknown). */
	Map<String, Object> photo(String pid) {
		return find(photos, pid);
	}

	/** The comments on a target (type 1 photo, 0 game) as stored, oldest first. */
	List<Map<String, Object>> commentsOn(String type, String target) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : comments) {
			if (str(c, "type").equals(type) && str(c, "target").equals(target)) {
				out.add(c);
			}
		}
		return out;
	}

	/** pid, mac, type (1 praise, 0 stamp) → "1"/"2" counted, "3"/"4" the user already praised/stamped it; "0" unknown photo or type. */
	String photoVote(Map<String, String> p) {
		Map<String, Object> ph = find(photos, p.getOrDefault("pid", ""));
		String type = p.getOrDefault("type", "");
		if (ph == null || !(type.equals("1") || type.equals("0"))) {
			return "0";
		}
		User u = user(p.getOrDefault("mac", ""));
		String had = u.photoVotes.get(str(ph, "id"));
		if (had != null) {
			return had.equals("1") ? "3" : "4";
		}
		u.photoVotes.put(str(ph, "id"), type);
		String key = type.equals("1") ? "hits" : "down";
		ph.put(key, String.valueOf(toInt(str(ph, key)) + 1));
		return type.equals("1") ? "1" : "2";
	}

	/** pid, mac → "1" praise counted, "0" already voted on (the vote state of photoVote) or unknown photo. */
	String photoHit(Map<String, String> p) {
		Map<String, String> q = new HashMap<>(p);
		q.put("type", "1");
		return photoVote(q).equals("1") ? "1" : "0";
	}

	/**
	 * mac, message (GBK), id, type (1 photo, 0 game) → "1": stored as the target's next floor; the
	 * first comment of the day gives the comment power, a first floor the sofa power. "0" for a
	 * blank message or an unknown target.
	 */
	String commentPost(Map<String, String> p) {
		String type = p.getOrDefault("type", "");
		String id = p.getOrDefault("id", "");
		String message = p.getOrDefault("message", "").trim();
		if (message.isEmpty() || (type.equals("1") ? find(photos, id) : type.equals("0") ? find(games, id) : null) == null) {
			return "0";
		}
		User u = user(p.getOrDefault("mac", ""));
		int floor = 1;
		for (Map<String, Object> c : comments) {
			floor += str(c, "type").equals(type) && str(c, "target").equals(id) ? 1 : 0;
		}
		comments.add(obj("id", String.valueOf(nextId(comments)), "type", type, "target", id, "name", u.nickname,
				"img", u.avatar, "message", message, "up", "0", "down", "0", "floor", String.valueOf(floor)));
		credit(u, "commentpower", "comment");
		if (floor == 1) {
			credit(u, "sofapower", "sofa");
		}
		return "1";
	}

	/** type (0 praise, 1 stamp), id, mac → "1" praised / "2" stamped; "3"/"4" the user already praised/stamped it; "0" unknown comment or type. */
	String commentVote(Map<String, String> p) {
		Map<String, Object> c = find(comments, p.getOrDefault("id", ""));
		String type = p.getOrDefault("type", "");
		if (c == null || !(type.equals("0") || type.equals("1"))) {
			return "0";
		}
		User u = user(p.getOrDefault("mac", ""));
		String had = u.commentVotes.get(str(c, "id"));
		if (had != null) {
			return had.equals("0") ? "3" : "4";
		}
		u.commentVotes.put(str(c, "id"), type);
		String key = type.equals("0") ? "up" : "down";
		c.put(key, String.valueOf(toInt(str(c, key)) + 1));
		return type.equals("0") ? "1" : "2";
	}

	// ---------------------------------------------------------------- account

	/** mac, password, key (md5(mac + password + signKey)) → "1" right password, "2" wrong, "0" bad key or not registered. */
	String checkPassword(Map<String, String> p) {
		String mac = p.getOrDefault("mac", "");
		String password = p.getOrDefault("password", "");
		User u = user(mac);
		if (!md5(mac + password + SIGN_KEY).equals(p.get("key")) || !u.registered) {
			return "0";
		}
		return u.password.equals(password) ? "1" : "2";
	}

	/** mac, nickname (GBK), password, sure, phone, key (S4) → "1" registered; "0" bad key, a blank field or already registered. */
	String register(Map<String, String> p) {
		User u = user(p.getOrDefault("mac", ""));
		String nickname = p.getOrDefault("nickname", "").trim();
		String password = p.getOrDefault("password", "");
		String sure = p.getOrDefault("sure", "");
		String phone = p.getOrDefault("phone", "").trim();
		if (!signed(p, "mac", "password", "sure", "phone") || u.registered || password.isEmpty() || sure.isEmpty()
				|| phone.isEmpty()) {
			return "0";
		}
		u.registered = true;
		u.nickname = or(nickname, u.nickname);
		u.password = password;
		u.sure = sure;
		u.tel = phone;
		return "1";
	}

	/** mac, nick (GBK) → "1" set; "0" for a blank nick. */
	String nick(Map<String, String> p) {
		String nick = p.getOrDefault("nick", "").trim();
		if (nick.isEmpty()) {
			return "0";
		}
		user(p.getOrDefault("mac", "")).nickname = nick;
		return "1";
	}

	/** mac, phone, password → "1" set; "0#0" not registered, "0#1" wrong password, "0" blank phone. */
	String phone(Map<String, String> p) {
		User u = user(p.getOrDefault("mac", ""));
		String phone = p.getOrDefault("phone", "").trim();
		if (!u.registered) {
			return "0#0";
		}
		if (!u.password.equals(p.getOrDefault("password", ""))) {
			return "0#1";
		}
		if (phone.isEmpty()) {
			return "0";
		}
		u.tel = phone;
		return "1";
	}

	/** mac → {"username","phone","code","address"} of the receiver ("" until set). */
	String receiver(Map<String, String> p) {
		User u = user(p.getOrDefault("mac", ""));
		return Json.write(obj("username", u.rname, "phone", u.rphone, "code", u.rcode, "address", u.raddress));
	}

	/** mac, name, address (GBK), phone, postalcode, key (S5) → "1" stored; "0" bad key. */
	String setReceiver(Map<String, String> p) {
		if (!signed(p, "mac", "postalcode")) {
			return "0";
		}
		User u = user(p.get("mac"));
		u.rname = p.getOrDefault("name", "");
		u.rphone = p.getOrDefault("phone", "");
		u.rcode = p.getOrDefault("postalcode", "");
		u.raddress = p.getOrDefault("address", "");
		return "1";
	}

	// ---------------------------------------------------------------- guess, feedback

	/** {"list":[{"gametype","gamenum" (its games),"peoplenum" (first-page guess requests naming it)}]}; "0" without games. */
	String guessTypes(Map<String, String> p) {
		Map<String, Integer> count = new LinkedHashMap<>();
		for (Map<String, Object> g : games) {
			count.merge(str(g, "type"), 1, Integer::sum);
		}
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, Integer> e : count.entrySet()) {
			out.add(obj("gametype", e.getKey(), "gamenum", e.getValue(), "peoplenum", guessPicks.getOrDefault(e.getKey(), 0)));
		}
		return out.isEmpty() ? "0" : wrap("list", out);
	}

	/** types (GBK, '#'-joined), n → {"like":[12 × {"gameid","name","ico"}]}: games of those types, most downloaded first; "0" for none. */
	String guessGames(Map<String, String> p) {
		List<String> types = List.of(p.getOrDefault("types", "").split("#"));
		if (n(p) == 0) {
			for (String t : types) {
				if (!t.isEmpty()) {
					guessPicks.merge(t, 1, Integer::sum);
				}
			}
		}
		List<Map<String, Object>> sel = new ArrayList<>();
		for (Map<String, Object> g : sortedGames(Comparator.comparing((Map<String, Object> m) -> -toInt(str(m, "downnum"))))) {
			if (types.contains(str(g, "type"))) {
				sel.add(g);
			}
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> g : page(sel, n(p), 12)) {
			out.add(obj("gameid", str(g, "id"), "name", str(g, "name"), "ico", str(g, "ico")));
		}
		return out.isEmpty() ? "0" : wrap("like", out);
	}

	/** content (GBK), phone → "1" stored; "0" for blank content. */
	String feedback(Map<String, String> p) {
		String content = p.getOrDefault("content", "").trim();
		if (content.isEmpty()) {
			return "0";
		}
		Map<String, String> f = new LinkedHashMap<>();
		f.put("content", content);
		f.put("phone", p.getOrDefault("phone", ""));
		f.put("time", now().format(MINUTE));
		feedback.add(f);
		return "1";
	}

	// ---------------------------------------------------------------- pages

	String help() {
		return "<html><head><meta charset=\"utf-8\"><title>帮助</title></head><body>" + str(data, "help")
				+ "</body></html>";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** id, flag, mac → the news page; counts a hit. null for an unknown id. */
	String newsPage(Map<String, String> p) {
		Map<String, Object> m = find(news, p.getOrDefault("id", ""));
		if (m == null) {
			return null;
		}
		m.put("hits", String.valueOf(toInt(str(m, "hits")) + 1));
		String title = escape(str(m, "title"));
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
				+ "</h2><p>" + escape(str(m, "author")) + "/" + escape(str(m, "time")) + " " + str(m, "hits")
				+ "</p>" + str(m, "body") + "</body></html>";
	}
}

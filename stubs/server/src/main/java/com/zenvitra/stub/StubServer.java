// Stand-in for the app's server (which can't be had): a small JDK-only HTTP server on 127.0.0.1.
package com.zenvitra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's API (paths as in UrlConfig, relative to {@link #baseUrl()}), images (a
 * generated solid PNG for any image path), apk files (with Range, unless {@link #setRangeIgnored})
 * and HTML pages. Query strings are decoded as GBK (the app encodes Chinese text as GB2312), form
 * bodies as UTF-8; replies are UTF-8 with status 200 and an exact Content-Length.
 */
public final class StubServer {

	private static final Charset GBK = Charset.forName("GBK");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final HttpServer http;
	private final ExecutorService pool;
	private final StubState state;
	private final Map<String, Function<Map<String, String>, String>> api = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final SdkAccounts accounts = new SdkAccounts();
	private volatile boolean rangeIgnored;

	private StubServer(String dataFile, int port) throws IOException {
		state = new StubState(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		state.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		api.put("api/user/info", state::userInfo);
		api.put("api/user/registered", state::registered);
		api.put("api/sign", state::sign);
		api.put("api/keywords", state::keywords);
		api.put("api/version", state::version);
		api.put("api/push", state::push);
		api.put("api/stats", state::stats);
		api.put("api/news", state::news);
		api.put("api/ads", state::ads);
		api.put("api/game/new", state::newGames);
		api.put("api/game/good", state::goodGames);
		api.put("api/game/letter", state::letterGames);
		api.put("api/game/open", state::openList);
		api.put("api/game/servers", state::servers);
		api.put("api/gift/list", state::giftList);
		api.put("api/gift/game", state::gameGifts);
		api.put("api/gift/intro", state::giftIntro);
		api.put("api/gift/claim", state::claimGift);
		api.put("api/gift/mine", state::myGifts);
		api.put("api/act/list", state::activities);
		api.put("api/diamond/tasks", state::diamondTasks);
		api.put("api/goods/list", state::goodsList);
		api.put("api/goods/info", state::goodsInfo);
		api.put("api/photo/list", state::photoList);
		api.put("api/photo/info", state::photoInfo);
		api.put("api/comment/list", state::commentList);
		api.put("api/game/search", state::search);
		api.put("api/game/detail", state::gameDetail);
		api.put("api/act/home", state::actHome);
		api.put("api/shake", state::shake);
		api.put("api/notice", state::notice);
		api.put("api/power/tasks", state::powerTasks);
		api.put("api/goods/exchange", state::exchange);
		api.put("api/fee/recharge", state::recharge);
		api.put("api/fee/records", state::rechargeRecords);
		api.put("api/user/checkpwd", state::checkPassword);
		api.put("api/user/register", state::register);
		api.put("api/user/nick", state::nick);
		api.put("api/user/phone", state::phone);
		api.put("api/user/receiver", state::receiver);
		api.put("api/user/receiver/set", state::setReceiver);
		api.put("api/photo/vote", state::photoVote);
		api.put("api/photo/hit", state::photoHit);
		api.put("api/comment/post", state::commentPost);
		api.put("api/comment/vote", state::commentVote);
		api.put("api/guess/types", state::guessTypes);
		api.put("api/guess/games", state::guessGames);
		api.put("api/feedback", state::feedback);
		api.put("sdk/account", accounts::handle);
		pool = Executors.newFixedThreadPool(4);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port) with the content of the data file. */
	public static StubServer start(String dataFile, int port) {
		try {
			StubServer s = new StubServer(dataFile, port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stub server: " + e, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT/", the value for UrlConfig.setServer. */
	public String baseUrl() {
		return state.base;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Args: [port (default 8080)] [data file (default stubs/server/data.json)]; blocks. */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer s = start(args.length > 1 ? args[1] : "stubs/server/data.json", port);
		System.out.println("stub server at " + s.baseUrl());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- state for tests

	/** The stats events received (behaviorUrl), each the posted form plus "time". */
	public List<Map<String, String>> statsEvents() {
		synchronized (state) {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> e : state.stats) {
				out.add(new LinkedHashMap<>(e));
			}
			return out;
		}
	}

	/** Every request line received, "METHOD /path?query" (query as sent). */
	public List<String> requests() {
		synchronized (state) {
			return new ArrayList<>(state.requests);
		}
	}

	/**
	 * The user of a mac (null if never seen): mac, nickname, tel, registered ("1"/"0"), power,
	 * diamond, leftpay, sign ("1" = signed today), days (consecutive sign-ins), lastSign (yyyy-MM-dd
	 * or ""), totalSigns, password, receiver (name, phone, postcode and address joined by "|").
	 */
	public Map<String, String> user(String mac) {
		synchronized (state) {
			StubState.User u = state.users.get(mac);
			if (u == null) {
				return null;
			}
			Map<String, String> m = new LinkedHashMap<>();
			m.put("mac", u.mac);
			m.put("nickname", u.nickname);
			m.put("tel", u.tel);
			m.put("registered", u.registered ? "1" : "0");
			m.put("power", String.valueOf(u.power));
			m.put("diamond", String.valueOf(u.diamond));
			m.put("leftpay", String.valueOf(u.leftpay));
			m.put("sign", u.lastSign != null && u.lastSign.equals(LocalDate.now(state.clock)) ? "1" : "0");
			m.put("days", String.valueOf(u.days));
			m.put("lastSign", u.lastSign == null ? "" : u.lastSign.toString());
			m.put("totalSigns", String.valueOf(u.totalSigns));
			m.put("password", u.password);
			m.put("receiver", u.rname + "|" + u.rphone + "|" + u.rcode + "|" + u.raddress);
			return m;
		}
	}

	/** The gifts a user claimed: gift id → code, in claim order (empty if none). */
	public Map<String, String> claimedGifts(String mac) {
		synchronized (state) {
			StubState.User u = state.users.get(mac);
			return u == null ? new LinkedHashMap<>() : new LinkedHashMap<>(u.gifts);
		}
	}

	/** Goods exchanged, oldest first: mac, goods, goodsName, diamond (price), name, phone, postalcode, address, time. */
	public List<Map<String, String>> orders() {
		synchronized (state) {
			return copy(state.orders);
		}
	}

	/** Phone-fee recharges, oldest first: mac, phone, fee, time. */
	public List<Map<String, String>> recharges() {
		synchronized (state) {
			return copy(state.recharges);
		}
	}

	/** Feedback received, oldest first: content, phone, time. */
	public List<Map<String, String>> feedback() {
		synchronized (state) {
			return copy(state.feedback);
		}
	}

	/** Images uploaded, oldest first: kind (head/photo), mac, path (served), w, h, bytes, time, pid (photos). */
	public List<Map<String, String>> uploads() {
		synchronized (state) {
			return copy(state.uploads);
		}
	}

	/** A photo (null if unknown): id, cat, img, w, h, usernick, hits (praises), down (stamps), intro. */
	public Map<String, String> photo(String pid) {
		synchronized (state) {
			Map<String, Object> p = state.photo(pid);
			return p == null ? null : strings(p);
		}
	}

	/** The comments on a photo (type "1") or a game ("0"), oldest first: id, name, message, up, down, floor. */
	public List<Map<String, String>> comments(String type, String target) {
		synchronized (state) {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, Object> c : state.commentsOn(type, target)) {
				out.add(strings(c));
			}
			return out;
		}
	}

	private static Map<String, String> strings(Map<String, Object> m) {
		Map<String, String> out = new LinkedHashMap<>();
		m.forEach((k, v) -> out.put(k, String.valueOf(v)));
		return out;
	}

	private static List<Map<String, String>> copy(List<Map<String, String>> items) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : items) {
			out.add(new LinkedHashMap<>(m));
		}
		return out;
	}

	/**
	 * The SDK account server's log (sdk/account calls), oldest first: each form without pwd, plus
	 * "code" for the image and SMS codes it kept.
	 */
	public List<Map<String, String>> accountLog() {
		synchronized (state) {
			return copy(accounts.log);
		}
	}

	/** The keep-alive period (s) the account server gives at login (default 300). */
	public void setAliveSeconds(int seconds) {
		synchronized (state) {
			accounts.aliveSeconds = seconds;
		}
	}

	/** The server's clock (for "today", sign-in streaks and activity states). */
	public void setClock(Clock clock) {
		synchronized (state) {
			state.clock = clock;
		}
	}

	/** The shake draws' source: nextInt(the prizes' total weight) picks the prize. */
	public void setRandom(Random random) {
		synchronized (state) {
			state.random = random;
		}
	}

	/** The message pushingUrl returns ("0" or empty = none). */
	public void setPushMessage(String message) {
		synchronized (state) {
			state.push = message;
		}
	}

	/** The whole apk the server serves at path (e.g. "files/game101.apk"). */
	public byte[] apk(String path) {
		synchronized (state) {
			return apkBytes(path, 0, state.apkSize());
		}
	}

	/** The latest and the lowest allowed version that versionUrl's line names. */
	public void setVersion(String latest, String min) {
		synchronized (state) {
			state.setVersion(latest, min);
		}
	}

	/** Whether apk files are sent whole (200) whatever Range a request asks for, as some servers do. */
	public void setRangeIgnored(boolean ignored) {
		rangeIgnored = ignored;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
			String rawQuery = ex.getRequestURI().getRawQuery();
			Map<String, String> params = new LinkedHashMap<>();
			parse(rawQuery, GBK, params);
			byte[] file = null;
			if ("POST".equals(ex.getRequestMethod())) {
				String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				byte[] body = readAll(ex.getRequestBody());
				// A form unless it is multipart (HttpURLConnection's default type is the form type).
				if (!ct.startsWith("multipart/")) {
					parse(new String(body, StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8, params);
				} else {
					file = multipart(ct, body, params);
				}
			}
			Function<Map<String, String>, String> f = api.get(path);
			boolean upload = path.equals("api/upload/head") || path.equals("api/upload/photo");
			String reply = null;
			synchronized (state) {
				state.requests.add(ex.getRequestMethod() + " /" + path + (rawQuery == null ? "" : "?" + rawQuery));
				if (f != null) {
					reply = f.apply(params);
				} else if (upload) {
					reply = state.upload(path.substring("api/upload/".length()), params, file);
				} else if (path.equals("news/view")) {
					reply = state.newsPage(params);
				} else if (path.equals("help.html")) {
					reply = state.help();
				}
			}
			if (f != null || upload) {
				String type = reply.startsWith("{") || reply.startsWith("[") ? "application/json" : "text/plain";
				send(ex, 200, type + "; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			} else if (reply != null) {
				send(ex, 200, "text/html; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)")) {
				byte[] img = image(path);
				send(ex, 200, (img[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", img);
			} else if (state.isApk(path)) {
				apk(ex, path);
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private byte[] image(String path) {
		synchronized (state) {
			if (state.uploaded.containsKey(path)) {
				return state.uploaded.get(path);
			}
		}
		synchronized (images) {
			byte[] png = images.get(path);
			if (png == null) {
				int[] size;
				synchronized (state) {
					size = state.imageSize(path);
				}
				png = size != null && size[0] > 0 && size[1] > 0 ? Png.solid(path, size[0], size[1]) : Png.solid(path, 64, 64);
				images.put(path, png);
			}
			return png;
		}
	}

	/** Generated apk bytes; "Range: bytes=a-[b]" → 206 (416 when a is past the end), else (or with rangeIgnored) 200. */
	private void apk(HttpExchange ex, String path) throws IOException {
		int size;
		synchronized (state) {
			size = state.apkSize();
		}
		long from = 0;
		long to = size - 1;
		int code = 200;
		String range = rangeIgnored ? null : ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, size - Long.parseLong(m.group(2)));
			} else {
				from = Long.parseLong(m.group(1));
				if (!m.group(2).isEmpty()) {
					to = Math.min(to, Long.parseLong(m.group(2)));
				}
			}
			if (from >= size || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				send(ex, 416, null, new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		if (from == 0 && "GET".equals(ex.getRequestMethod())) {
			synchronized (state) {
				state.countDownload(path);
			}
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(ex, code, "application/vnd.android.package-archive", apkBytes(path, from, (int) (to - from + 1)));
	}

	/** Bytes from..from+length-1 of the apk generated for path. */
	static byte[] apkBytes(String path, long from, int length) {
		byte[] body = new byte[length];
		int seed = path.hashCode();
		for (int k = 0; k < body.length; k++) {
			body[k] = (byte) ((from + k) * 31 + seed);
		}
		return body;
	}

	/**
	 * Reads a multipart/form-data body: each field into params (UTF-8), the file part's name as
	 * "filename"; returns the bytes of the (first) file part, null if there is none.
	 */
	static byte[] multipart(String contentType, byte[] body, Map<String, String> params) {
		Matcher m = BOUNDARY.matcher(contentType);
		if (!m.find()) {
			return null;
		}
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + m.group(1);
		byte[] file = null;
		for (int at = all.indexOf(delimiter); at >= 0;) {
			int next = all.indexOf("\r\n" + delimiter, at + delimiter.length());
			int head = all.indexOf("\r\n\r\n", at);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = all.substring(at, head);
			byte[] content = all.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = PART_NAME.matcher(headers);
			Matcher fileName = FILE_NAME.matcher(headers);
			if (fileName.find()) {
				if (file == null) {
					file = content;
					params.putIfAbsent("filename", new String(fileName.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			} else if (name.find()) {
				params.putIfAbsent(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
			at = next + 2;
		}
		return file;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		// 0 would mean chunked; -1 sends "Content-Length: 0" and no body.
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int r; (r = in.read(buf)) > 0;) {
			b.write(buf, 0, r);
		}
		return b.toByteArray();
	}

	/**
	 * Decodes "a=1&b=%C4%E3" into params with the given charset. The request line reaches us as
	 * one char per byte, so raw (unescaped) bytes are kept as they came; '+' is a space.
	 */
	static void parse(String raw, Charset cs, Map<String, String> params) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq), cs);
			String v = eq < 0 ? "" : decode(pair.substring(eq + 1), cs);
			params.putIfAbsent(k, v);
		}
	}

	private static String decode(String s, Charset cs) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if (c == '+') {
				b.write(' ');
			} else if (c == '%' && k + 2 < s.length() && isHex(s.charAt(k + 1)) && isHex(s.charAt(k + 2))) {
				b.write(Integer.parseInt(s.substring(k + 1, k + 3), 16));
				k += 2;
			} else if (c < 0x100) {
				b.write(c);
			} else {
				byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), cs);
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}
}

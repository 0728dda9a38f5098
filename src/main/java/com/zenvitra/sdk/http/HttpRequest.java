/*
 * send starts a new thread for each call, which runs post and hands the result to the main looper,
 * so onReply always runs on the main thread. post catches every exception, including a non-JSON
 * body or an HTTP error status, and turns it into an error object.
 */
package com.zenvitra.sdk.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

/** The account server's requests: a form posted on a worker thread, the JSON reply on the main thread. */
public class HttpRequest {

	public interface Reply {
		/** On the main thread; a failed request gives err_code "0" and err_msg. */
		void onReply(JSONObject reply);
	}

	/** The lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : d) {
				// b & 0xff avoids sign extension, so byte -1 becomes ff, not ffffffff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Posts the form (name, value, name, value, ...) to SDKConfig.accountUrl(). */
	public static void send(final Reply reply, final String... form) {
		new Thread() {
			@Override
			public void run() {
				final JSONObject r = post(form);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						reply.onReply(r);
					}
				});
			}
		}.start();
	}

	private static JSONObject post(String... form) {
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are read two at a time, so a trailing name without a value is dropped;
			// (action, vcode, appid, null) gives action=vcode&appid=.
			for (int k = 0; k + 1 < form.length; k += 2) {
				body.append(k == 0 ? "" : "&").append(form[k]).append('=')
						.append(URLEncoder.encode(form[k + 1] == null ? "" : form[k + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(SDKConfig.accountUrl()).openConnection();
			// Connect and read each wait at most 10 seconds before failing into the error reply.
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				b.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(b.toString("UTF-8"));
		} catch (Exception e) {
			JSONObject r = new JSONObject();
			try {
				// Every failure reaches the reply as err_code 0 with the exception message.
				r.put("err_code", "0").put("err_msg", "网络错误: " + e.getMessage());
			} catch (Exception ignored) {
			}
			return r;
		}
	}
}

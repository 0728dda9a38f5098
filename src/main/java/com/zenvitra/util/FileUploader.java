/*
 * Sends one file as a multipart/form-data POST and reports the outcome as a string. uploadFile
 * writes the part header, streams the file in 1 KB chunks, closes the body with the final boundary
 * and then reads the response code. It returns "1" for HTTP 200 and "0" for any other code, a null
 * file, or a URL or I/O error.
 */
package com.zenvitra.util;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public final class FileUploader {

	public static String uploadFile(File file, String name, String serverAddress) {

		String end = "\r\n";
		String twoHyphens = "--";
		// A fresh random UUID serves as the boundary on each call, so it is unlikely to appear
		// inside the file bytes.
		String boundary = UUID.randomUUID().toString();

		try {
			URL url = new URL(serverAddress);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setReadTimeout(120 * 1000);
			con.setConnectTimeout(120 * 1000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);

			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "utf-8");
			con.setRequestProperty("connection", "keep-alive");

			con.setRequestProperty("Content-Type",
					("multipart/form-data") + ";boundary=" + boundary);

			if (file != null) {
				OutputStream os = con.getOutputStream();
				DataOutputStream dos = new DataOutputStream(os);
				StringBuffer buffer = new StringBuffer();
				// The body is "--" + boundary + CRLF, a Content-Disposition line naming field
				// "img" with the given file name, the Content-Type line, a blank line, the raw
				// bytes, CRLF, then "--" + boundary + "--" + CRLF.
				buffer.append(twoHyphens).append(boundary).append(end);
				buffer.append("Content-Disposition: form-data; name=\"img\"; filename=\"" + name + "\"").append(end);
				buffer.append(("Content-Type: application/octet-stream; charset=utf-8") + end).append(end);

				dos.write(buffer.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				is.close();

				dos.write(end.getBytes());

				dos.write((twoHyphens + boundary + twoHyphens + end).getBytes());

				dos.flush();

				// getResponseCode completes the request and waits for the reply, bounded by the
				// 120-second read timeout.
				int res = con.getResponseCode();
				Log.e("uploadFile", "response code:" + res);
				Logger.log("ppppppp.3...." + res);
				if (res == HttpURLConnection.HTTP_OK) {
					return "1";
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "0";

	}

}

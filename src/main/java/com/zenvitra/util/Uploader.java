/*
 * Posts one file to a URL as a multipart/form-data request with a random boundary, sent as a
 * single part named "img". It returns "1" only when the server answers HTTP 200. It returns "0"
 * for a null file, any other status, a malformed URL or an I/O error.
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

public final class Uploader
{
	public static String upload(File file, String fileName, String serverUrl)
	{

		// A fresh UUID per call makes it unlikely that the boundary string occurs inside the file
		// bytes.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";

		// 120000 ms, which is two minutes, used for both the connect and read timeouts.
		int TIME_OUT = 60 * 1000 * 2; // 超时时间
		String CHARSET = "utf-8"; // 设置编码

		try
		{
			URL url = new URL(serverUrl);
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
			/**
			 * 参数设置
			 */
			httpUrlConnection.setReadTimeout(TIME_OUT);
			httpUrlConnection.setConnectTimeout(TIME_OUT);
			httpUrlConnection.setDoInput(true); // 允许输入流
			httpUrlConnection.setDoOutput(true);// 允许输出流
			httpUrlConnection.setUseCaches(false); // 不允许使用缓存
			httpUrlConnection.setRequestMethod("POST");

			httpUrlConnection.setRequestProperty("Charset", CHARSET);
			httpUrlConnection.setRequestProperty("connection", "keep-alive");

			httpUrlConnection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

			// With a null file no body is written and no response is read, so the method falls
			// through to "0".
			if (file != null)
			{

				OutputStream outputSteam = httpUrlConnection.getOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(outputSteam);

				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				// fileName is inserted unescaped, so a double quote in it ends the filename
				// parameter early.
				sb.append("Content-Disposition: form-data; name=\"img\"; filename=\"" + fileName + "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);

				sb.append(LINE_END);

				// getBytes() uses the platform default charset, not the declared CHARSET.
				dataOutputStream.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1)
				{
					dataOutputStream.write(bytes, 0, len);
				}

				is.close();

				dataOutputStream.write(LINE_END.getBytes());
				// The body ends with CRLF after the data, then "--" + boundary + "--" + CRLF,
				// which closes the multipart message.
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
				dataOutputStream.write(end_data);
				dataOutputStream.flush();
				/**
				 * 获取响应码 200=成功
				 */
				int res = httpUrlConnection.getResponseCode();
				Log.e("uploadFile", "response code:" + res);

				Logger.log("ppppppp.3...." + res);
				// Any other response code, redirects included, falls through to "0".
				if (res == HttpURLConnection.HTTP_OK)
				{
					return "1";
				}
			}

		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return "0";

	}
}

package com.zenvitra.huang;

import com.zenvitra.config.UrlConfig;
import com.zenvitra.util.Logger;
import com.zenvitra.util.Tool;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Background task that fills guessYouLike from userLikeUrl, or from the cached copy on disk, and
 * signals its handler.
 */
final class GuessYouLikeLoader implements Runnable {
	final GuessYouLike guessYouLike;

	GuessYouLikeLoader(GuessYouLike like) {
		guessYouLike = like;
	}

	@Override
	public final void run() {
		try {
			String jsonText;
			// When networkConnected is set the list is fetched over the network; otherwise the file
			// cached below is read.
			if (UrlConfig.networkConnected) {
				String url = UrlConfig.userLikeUrl;
				jsonText = null;
				InputStream stream = Tool.openGetStream(url);
				if (stream != null) {
					jsonText = Tool.streamToString(stream);
				}
				if (jsonText != null) {
					// A body of "0" means no entries: the list is cleared and message 1 shows the empty list.
					if (!jsonText.equals("0")) {
						ArrayList list = Tool.parseGuessLikes(jsonText, "list");
						if (list != null) {
							guessYouLike.entries = list;
						}
						String guessFile = UrlConfig.storageDir + File.separator + "guesslike" + File.separator
								+ "type.guesstype";
						if (UrlConfig.storageWritable) {
							String typePath = UrlConfig.storageDir + File.separator + "type" + File.separator
									+ "type.type";
							File file = new File(typePath);
							if (file.exists()) {
								String typeStr = Tool.readTextFile(file.getPath());
								guessYouLike.types = typeStr.split("#");
							}
							// The raw response is cached only while storageWritable, for the offline
							// branch to read later.
							Tool.writeTextFile(jsonText, guessFile);
						}
						guessYouLike.handler.sendEmptyMessage(1);
					} else {
						guessYouLike.entries.clear();
						guessYouLike.handler.sendEmptyMessage(1);
					}
				} else {
					// Message 2 is sent when the stream could not be opened or read.
					guessYouLike.handler.sendEmptyMessage(2);
				}
			} else if (!UrlConfig.networkConnected) {
				// Fall back to the cached list on disk
				String guessFile = UrlConfig.storageDir + File.separator + "guesslike" + File.separator
						+ "type.guesstype";
				File f = new File(guessFile);
				if (f.exists()) {
					jsonText = Tool.readTextFile(f.getPath());
					if (jsonText != null) {
						if (!jsonText.equals("0")) {
							ArrayList list = Tool.parseGuessLikes(jsonText, "list");
							if (list != null) {
								guessYouLike.entries = list;
								guessYouLike.handler.sendEmptyMessage(1);
							}
						}
					}
				} else {
					guessYouLike.entries.clear();
					guessYouLike.handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			Logger.log("GuessYouLike.....getData...." + e.toString());
		}
	}
}

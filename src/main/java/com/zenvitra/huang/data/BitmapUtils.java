/*
 * Wraps BitmapFactory decoding, scaling and file writing in static helpers. Only saveBitmap
 * touches disk or sends a broadcast, and it reports failures by logging instead of throwing.
 */
package com.zenvitra.huang.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenvitra.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Loading, scaling and saving bitmaps.
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * Saves the bitmap as JPEG (PNG for a .png path) at the given quality, creating the folders.
	 * With a context the media scanner is told of the new file, so it shows in the gallery.
	 */
	public static void saveBitmap(Context context, String path, Bitmap bitmap, int quality) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// The suffix test is case-sensitive, so only a lower-case ".png" writes PNG. The PNG
			// format ignores quality.
			bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			if (context != null) {
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			}
		} catch (Exception e) {
			// Any failure, such as a folder that cannot be created or written, is logged and the
			// call simply returns.
			Logger.log("saveBitmap " + path + " " + e);
		}
	}

	public static Bitmap loadBitmap(String path) {
		// Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decodeBitmap(String path, BitmapFactory.Options options) {
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
		// Returns a new filtered bitmap of exactly width by height and leaves the source as it is.
		return Bitmap.createScaledBitmap(source, width, height, true);
	}
}

/*
 * Extracts the file name from a path string.
 */
package com.zenvitra.huang.data;

/**
 * Image file names.
 */
public final class ImageUtils {

	private ImageUtils() {
	}

	/** The part of the path after its last '/'. */
	public static String getFileName(String path) {
		// "a/b/c.jpg" gives "c.jpg". With no '/', the index is -1 + 1 = 0, so the whole path is
		// returned.
		return path.substring(path.lastIndexOf('/') + 1);
	}
}

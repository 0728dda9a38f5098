/*
 * Holds a directory and a sub-path that starts as File.separator + "sample" + File.separator.
 */
package com.zenvitra.util;

import java.io.File;

public final class PathConfig {
	public File directory;
	public String subPath;

	public PathConfig() {

		this.subPath = File.separator + "sample" + File.separator;
	}
}

/*
 * Plain holder for a notice's title, content and time, all kept as strings.
 */
package com.zenvitra.config;

public final class Notice {
	public String title;
	public String content;
	public String time;
}

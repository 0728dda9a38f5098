/*
 * Holds one activity entry as public strings, times and money included. It is Serializable so an
 * AcList holding it can be cached.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;

/**
 * One activity of the activity list, cached in an AcList.
 */
public class AcItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	/** "即将开始", "正在进行" or "已经结束". */
	public String state;
	public String imgUrl;
	public String content;
	public String atTime;
	public String beginTime;
	public String endTime;
	public String money;
	/** "1" for the first activity of its state, else "0". */
	public String first;
}

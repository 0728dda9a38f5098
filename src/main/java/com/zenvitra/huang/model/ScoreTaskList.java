/*
 * Wraps the raw GameItem2 list of the task page. The list starts empty and is replaced whole by
 * setList.
 */
package com.zenvitra.huang.model;

import java.util.ArrayList;

/**
 * The games of the diamond task list (GameItem2).
 */
public class ScoreTaskList {

	private ArrayList items = new ArrayList();

	public void setList(ArrayList list) {
		items = list;
	}

	public ArrayList getItems() {
		return items;
	}
}

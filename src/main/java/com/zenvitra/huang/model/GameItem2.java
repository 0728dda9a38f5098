/*
 * Groups one game's diamond tasks with its totals. tasks is a raw list of ScoreSubTask.
 */
package com.zenvitra.huang.model;

import java.util.ArrayList;

/**
 * One game of the diamond task list, with its tasks (ScoreSubTask).
 */
public class GameItem2 {

	public String id;
	public String gameName;
	/** Absolute logo URL. */
	public String gameLogo;
	public String taskIntro;
	public String allDiamond;
	public ArrayList tasks;
}

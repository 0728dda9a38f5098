/*
 * Holds one task's name, diamond reward and status as strings.
 */
package com.zenvitra.huang.model;

/**
 * One diamond task of a game (GameItem2.tasks).
 */
public class ScoreSubTask {

	public String taskName;
	public String addDiamond;
	public String status;
}

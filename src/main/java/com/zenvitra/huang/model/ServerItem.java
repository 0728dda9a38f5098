/*
 * Holds one server's name, open flag and date as strings.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;

/**
 * One server of a game, cached in a ServerList.
 */
public class ServerItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String isOpen;
	public String date;
}

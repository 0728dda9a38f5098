/*
 * Holds the profile as strings, diamond and fee included. RegisterHandler sets nickname and phone
 * after a successful registration.
 */
package com.zenvitra.huang.model;

import java.io.Serializable;

/**
 * The user's profile (UrlConfig.userInfo), cached by DataLoader.getUserInfo.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String nickname;
	/** "0" when no phone is registered. */
	public String phone;
	/** The phone fee credit in yuan. */
	public String fee;
	/** Stamina (体力). */
	public String power;
	/** "1" when signed in today. */
	public String signState;
	public String diamond;
}

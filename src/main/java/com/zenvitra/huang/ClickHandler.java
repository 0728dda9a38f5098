/*
 * Two callbacks that take no arguments; implementers decide what each one does.
 */
package com.zenvitra.huang;

/**
 * The host of HomePageFragment: its activity button and a finished sign-in.
 */
public interface ClickHandler {

	public void onButtonClick();

	public void onSignIn();
}

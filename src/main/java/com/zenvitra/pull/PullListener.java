/*
 * Callback with a single no-argument hook, onPull.
 */
package com.zenvitra.pull;

/**
 * 拖拽接口
 */
public interface PullListener {
	
	void onPull();


}

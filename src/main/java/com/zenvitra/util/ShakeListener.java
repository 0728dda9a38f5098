/*
 * Callback that ShakeDetector calls each time a reading reaches its speed threshold.
 */
package com.zenvitra.util;

public interface ShakeListener {
	
	void onShake();
}
